package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.dialog.PptAnswerDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import app.core.ad.display.AdDisplayHelper
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import welfare.ad.dialog.AwardCallbackHolder
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.view.ViewGroup
import android.widget.LinearLayout
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.LoadingDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.util.AdManagerHolder
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.utils.AppInfoUtils
import java.util.Collections
import android.view.LayoutInflater
import android.widget.TextView
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.utils.DensityUtils
import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdManager
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.module_mine.fragment.DialogAdListener
import com.zaltavia.module_mine.fragment.DialogAdLoadListener
import java.util.ArrayList
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.base.data.config.AdConfigProvider
import kotlinx.android.synthetic.main.activity_welfare_answer_fast_award.*
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import android.content.Context
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import io.reactivex.Observer
import com.dinuscxj.progressbar.CircleProgressBar
import android.view.Gravity
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.utils.json.fromJson
import com.bytedance.sdk.openadsdk.TTNativeAd
import kotlinx.android.synthetic.main.mine_activity_welfare_answer_fast_award.*
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_welfare_task_answer.*
import org.jetbrains.anko.startActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.view.WelfareDdzAnswerFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzAnswerFloatWnd2
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description:福利 - 答题快赚专页面
 */
@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    /** 权限轮询*/
    private var disposable: Disposable? = null


    private val ddz2Adapter2 get() = ddz2Adapter


    class PptJumpListener : PptAnswerDialog.JumpListener {
        override fun jump() {

        }
    }

    internal class ItemChildClickListener(private val activity: WelfareAnswerFastAwardActivity) :
            OnItemChildClickListener {
        override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
        ) {
            when (view.id) {
                R.id.fl_click -> {
                    // Usage-stats access is checked first; the floating permission is requested
                    // only once usage stats are granted. If both are already granted, the click
                    // does nothing.
                    if (AppOpenUtils.hasUsageStatsPermission(activity)) {
                        if (!AppOpenUtils.hasFloatingPermission(activity)) {
                            FloatingPermissionHelper.requestPermission(activity)
                            // Stop any earlier poll before starting a new one. Otherwise repeated
                            // clicks would leave older intervals ticking with no reference left to
                            // dispose them.
                            if (activity.disposable != null && !activity.disposable?.isDisposed!!) {
                                activity.disposable?.dispose()
                            }

                            // Poll once per second, delivering ticks on the main thread so the
                            // adapter can be updated there. The interval never completes on its
                            // own. It stops when the poller sees the permission, a later click
                            // replaces it, or the activity is destroyed.
                            activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(FloatingPermissionPoller(activity, this, view))
                                    .doOnComplete(FloatingNoopAction)
                                    .doOnError(FloatingNoopErrorConsumer)
                                    .subscribe()
                        }
                    } else {
                        UsageStatsPermissionHelper.requestPermission(activity)
                        // Same single-poll rule as the floating branch: cancel the previous
                        // subscription before reassigning.
                        if (activity.disposable != null && !activity.disposable?.isDisposed!!) {
                            activity.disposable?.dispose()
                        }
                        activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(UsageStatsPoller(activity, this, view))
                                .doOnComplete(UsageStatsNoopAction)
                                .doOnError(UsageStatsNoopErrorConsumer)
                                .subscribe()
                    }
                }
            }
        }

        /**
         * Runs once per tick until usage-stats access is granted, then marks every row, refreshes
         * the list and ends the poll. Ticks before that have no effect.
         */
        internal class UsageStatsPoller(private val activity: WelfareAnswerFastAwardActivity, private val listener: ItemChildClickListener, private val view: View) : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(t: Any) {
                // Observable.interval emits Long tick counts (0, 1, 2, ...), so this cast holds.
                // The count itself is not used.
                checkUsageStatsPermission(t as Long)
            }

            private fun checkUsageStatsPermission(l: Long) {
                if (AppOpenUtils.hasUsageStatsPermission(listener.activity)) {
                    activity.ddz2Adapter2.data.forEach {
                        it.hasUsageStatsPermission = true
                    }
                    activity.ddz2Adapter2.notifyDataSetChanged()
                    // Disposes whatever subscription the activity currently holds. Because each
                    // click replaces it, this is the poll that delivered this tick.
                    activity.disposable?.dispose()
                }
            }
        }

        internal object FloatingNoopAction : Action {
            @Throws(Exception::class)
            override fun run() {}
        }

        internal object FloatingNoopErrorConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable?) {}
        }

        internal object UsageStatsNoopAction : Action {
            @Throws(Exception::class)
            override fun run() {

            }
        }

        internal object UsageStatsNoopErrorConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable?) {

            }
        }

        /**
         * Same as UsageStatsPoller, but for the floating permission and the hasFloatPermission
         * flag.
         */
        internal class FloatingPermissionPoller(private val activity: WelfareAnswerFastAwardActivity, private val listener: ItemChildClickListener, private val view: View) : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(t: Any) {
                checkFloatingPermission(t as Long)
            }

            private fun checkFloatingPermission(l: Long) {
                if (AppOpenUtils.hasFloatingPermission(listener.activity)) {
                    activity.ddz2Adapter2.data.forEach {
                        it.hasFloatPermission = true
                    }
                    activity.ddz2Adapter2.notifyDataSetChanged()
                    activity.disposable?.dispose()
                }
            }
        }
    }

    internal object FastAwardCompleteLogAction : Action {
        @Throws(Exception::class)
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    internal object FastAwardErrorLogConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            Log.e("XXXXXX", "throw:" + throwable)
        }
    }

    internal object CompleteLogAction : Action {
        @Throws(Exception::class)
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    internal object ErrorLogConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            Log.e("XXXXXX", "throw:" + throwable)
        }
    }

    class AdLoadReportListener : AdLoader.OnLoadListener {
        override fun onLoad(adId: String?) {
            // A null adId throws here instead of being reported.
            ReportManager.reportAd(adId!!, 1)
        }
    }

    /**
     * 展示答题奖励弹窗（类型 5）
     */
    class AwardType5Observer : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
        /**
         * The dialog is shown on whichever activity is in front, not necessarily this one. Its
         * completion callback does nothing.
         */
        override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
            AwardCallbackHolder.show(
                    ActivityManager.getInstance().currentActivity(),
                    5,
                    t.data.busData,
                    NoopCompleteListener()
            )
        }

        class NoopCompleteListener : AwardCallbackHolder.CompleteListener {
            override fun complete(data: AnswerAwardData) {}
        }
    }

    /**
     * 展示答题奖励弹窗（类型 2）
     */
    class AwardType2Observer : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
            AwardCallbackHolder.show(
                    ActivityManager.getInstance().currentActivity(),
                    2,
                    t.data.busData,
                    NoopCompleteListener()
            )
        }

        class NoopCompleteListener : AwardCallbackHolder.CompleteListener {
            override fun complete(data: AnswerAwardData) {}
        }
    }

    /**
     * 缓存各广告平台的答题奖励金额，并刷新列表
     */
    class WelfareInfoObserver(
            private val adapter: WelfareFastAwardDdz2AnswerAdapter,
            private val list: ArrayList<Ddz2Data>
    ) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(t: RespDTO<WelfareInfoData>) {
            // Only rewards with type_id 2 are cached, one key per ad_id 1–4. Other entries are
            // ignored. If ad_id repeats, the last matching coin wins.
            for (item in t.data.busData.rewards) {
                if (item.type_id == 2 && item.ad_id == 1) {
                    SPUtils.getInstance().put("key_fast_award_amount1_csj", item.coin)
                }
                if (item.type_id == 2 && item.ad_id == 2) {
                    SPUtils.getInstance().put("key_fast_award_amount1_gdt", item.coin)
                }
                if (item.type_id == 2 && item.ad_id == 3) {
                    SPUtils.getInstance().put("key_fast_award_amount1_ks", item.coin)
                }
                if (item.type_id == 2 && item.ad_id == 4) {
                    SPUtils.getInstance().put("key_fast_award_amount1_bd", item.coin)
                }
            }
            // Runs after the caching loop, even when rewards is empty or nothing matched.
            adapter.setList(list)
        }
    }

    class NativeExpressLoadListener : DialogNativeExpressManager.LoadListener {
        override fun onLoad(adId: String?) {}
    }

    /**
     * Only reports the click and shows a toast; no screen is opened.
     */
    object UnopenedFeatureClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ReportManager.report("\u70b9\u51fb" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l")
                    + "\u5929\u5929\u8d5a-\u8bed\u8a00" + ReplaceLetterUtils.replaceText("hb_h")
                    + ReplaceLetterUtils.replaceText("hb_b"))
            ToastUtil.showToast("\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e")
        }
    }

    class NativeExpressAdListener : DialogNativeExpressManager.AdListener {
        override fun fail() {}

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}

        override fun onGdtSuccess() {}
    }

    class AdDisplayListener : AdDisplayHelper.AdListener {
        override fun onAdShow() {}

        override fun onCloseAd() {}

        override fun onFail() {}
    }

    /**
     * 按 Map.Entry 的值（Long）升序比较
     */
    class EntryValueComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // compareValues orders null before any value. Example: values 3 and 1 give a positive
            // result, so the entry with 1 sorts first.
            return compareValues((o1 as Map.Entry<*, *>).value as Long?, (o2 as Map.Entry<*, *>).value as Long?)
        }
    }
    /**
     * These fields belong to the companion, so every instance of the activity reads and writes the
     * same values.
     */
    companion object {
        var ddz1AdCount = 0
        var imgAdCount = 0
        var adShowingCount = 0
        @JvmField var loadRoundCount = 0
        var adIndex = 0
        var adRequestCount2 = 0
        @JvmField var awardEnabled = false
        var floatingWindow3: FloatingWindow? = null
        var adView: View? = null

        @JvmStatic
        fun callRequestFeedAd(instance: WelfareAnswerFastAwardActivity, b: Int, c: ArrayList<Int>, code: String, d: Boolean) {
            instance.requestFeedAd(b, c, code, d)
        }

        @JvmStatic
        fun setImgAdapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardImgNewAdapter) {
            instance.imgAdapter = adapter
        }

        @JvmStatic
        fun getShowLimitFlag(instance: WelfareAnswerFastAwardActivity): Boolean {
            return instance.isLoadDdz4
        }

        @JvmStatic
        fun setDdz1Adapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardDdz1AnswerAdapter) {
            instance.ddz1Adapter = adapter
        }

        @JvmStatic
        fun getShowDdz2Flag(instance: WelfareAnswerFastAwardActivity): Boolean {
            return instance.canShowAd
        }

        @JvmStatic
        fun setDdz2Adapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardDdz2AnswerAdapter) {
            instance.ddz2Adapter = adapter
        }
        @JvmStatic
        fun getRewardLimit(fastAwardActivity: WelfareAnswerFastAwardActivity): Int {
            return fastAwardActivity.adLimit
        }

        @JvmStatic
        fun setFastAwardAdapter(
            welfareAnswerFastAwardActivity: WelfareAnswerFastAwardActivity,
            ddz2Adapter: WelfareFastAwardImgNewAdapter
        ) {
            // Replaces the adapter instance. Anything still holding the old adapter no longer sees
            // what this class adds.
            welfareAnswerFastAwardActivity.imgAdapter2=ddz2Adapter

        }

        @JvmStatic
        fun getAwardEnabled(): Boolean = awardEnabled

        @JvmStatic
        fun setCanShowAd(activity: WelfareAnswerFastAwardActivity, flag: Boolean) {
            activity.canShowAd = flag
        }

        @JvmStatic
        fun setFirstLoad(activity: WelfareAnswerFastAwardActivity, flag: Boolean) {
            activity.isSecondFlag = flag
        }

        @JvmStatic
        fun runRefresh(activity: WelfareAnswerFastAwardActivity) {
            activity.loadInteractionAds2()
        }
        /**
         * Held in the companion, so one value is shared by all instances for the life of the
         * process.
         */
        var fastAwardFlag = false
        fun setFirstLoad2(activity: WelfareAnswerFastAwardActivity, value: Boolean) {
            // This writes adLoaded, not firstLoad.
            activity.adLoaded = value
        }

        fun loadAdsForPosition(
            t: WelfareAnswerFastAwardActivity, position: Int,
            pendingAdPositions: ArrayList<Int>,
            posId: String, loadNext: Boolean
        ) {
            t.loadFeedAds(position, pendingAdPositions, posId, loadNext)
        }

        fun attachAds(
            t: WelfareAnswerFastAwardActivity,
            adapter: WelfareFastAward2AnswerAdapter,
            ads: ArrayList<WelfareAdTypeData>
        ) {
            t.loadAdList(adapter, ads)
        }

        fun updateItems(
            activity: WelfareAnswerFastAwardActivity,
            isFirstLoad: Boolean, index: Int,
            idList: ArrayList<Int>
        ) {
            activity.loadAwardItem(isFirstLoad, index, idList)
        }

        fun getAdCount(t: WelfareAnswerFastAwardActivity): Int {
            return t.adCount2
        }

        fun setAdCount5(t: WelfareAnswerFastAwardActivity, count: Int) {
            t.adCount2 = count
        }
        /**
         * This is held in the companion object, so one value is shared by every instance of this
         * activity.
         */
        var sharedValue = 0
        // This writes adLoaded2, not a field named countingDown.
        @JvmStatic
        fun setCountingDown(activity: WelfareAnswerFastAwardActivity, countingDown: Boolean) {
            activity.adLoaded2 = countingDown
        }
        @JvmStatic
        fun getAdLoading(activity: WelfareAnswerFastAwardActivity) = activity.adLoading
        @JvmStatic
        fun setAdContainer(activity: WelfareAnswerFastAwardActivity, adContainer: ViewGroup) {
            activity.adContainer = adContainer
        }
        @JvmStatic
        fun getActive(activity: WelfareAnswerFastAwardActivity) = activity.active
        // This writes progressMax. answerIndex is written by setSelectedPosition.
        @JvmStatic
        fun setCurrentAdIndex(activity: WelfareAnswerFastAwardActivity, index: Int) {
            activity.progressMax = index
        }
        // Forwards to loadNativeAd with the arguments unchanged.
        @JvmStatic
        fun dispatchAdLoad(
            activity: WelfareAnswerFastAwardActivity,
            index: Int,
            dataList1: ArrayList<Int>,
            gdtAdId: String,
            b: Boolean
        ) {
            activity.getAd3(index, dataList1, gdtAdId, b)
        }
        // This returns ddz2Loaded.
        @JvmStatic
        fun getRefreshable(activity: WelfareAnswerFastAwardActivity) = activity.ddz2Loaded
        @JvmStatic
        fun setSelectedPosition(activity: WelfareAnswerFastAwardActivity, selectedPosition: Int) {
            activity.answerIndex = selectedPosition
        }
        @JvmStatic
        fun setBottomContainer(
            activity: WelfareAnswerFastAwardActivity,
            adContainer: ViewGroup
        ) {
            activity.adContainer2 = adContainer
        }
        @JvmStatic
        fun setAdDisposable(activity: WelfareAnswerFastAwardActivity, disposable: Disposable?) {
            activity.adDisposable2 = disposable
        }
        // This stores into ddz1AdCount, which getSecondAwardLimit does not read. That getter
        // returns adRequestCount2.
        @JvmStatic
        fun setFirstAwardLimit(amount: Int) {
            ddz1AdCount = amount
        }
        @JvmStatic
        fun getSecondAwardLimit() = adRequestCount2
        @JvmStatic
        fun refreshAds(activity: WelfareAnswerFastAwardActivity) {
            activity.loadShortVideoInteraction()
        }
        // This stores into loadRoundCount. getFourthAwardLimit returns adIndex.
        @JvmStatic
        fun setThirdAwardLimit(amount: Int) {
            loadRoundCount = amount
        }
        @JvmStatic
        fun getFourthAwardLimit() = adIndex
        @JvmStatic
        fun setFooterView(activity: WelfareAnswerFastAwardActivity, footerView: View) {
            activity.footerView = footerView
        }
        // Forwards to loadKsAd. topOnAdId is passed through as the first argument.
        @JvmStatic
        fun dispatchAdLoadWithCode(
            activity: WelfareAnswerFastAwardActivity,
            topOnAdId: Int,
            codeList: ArrayList<Int>,
            appId: String,
            isFirst: Boolean
        ) {
            activity.loadKsAd(topOnAdId, codeList, appId, isFirst)
        }
        @JvmStatic
        fun setHeaderView(activity: WelfareAnswerFastAwardActivity, headerView: View) {
            activity.headerView = headerView
        }
        // Forwards to bindAnswerList with the position and list unchanged.
        @JvmStatic
        fun dispatchAdRequest(
            activity: WelfareAnswerFastAwardActivity,
            position: Int,
            dataList: ArrayList<Int>
        ) {
            activity.bindAnswerList(position, dataList)
        }


        fun showAdStep(
            activity: WelfareAnswerFastAwardActivity,
            position: Int,
            ids: ArrayList<Int>,
            code:String,
            flag:Boolean
        ){
            // Entry point for callers outside the activity to continue the native ad step at a
            // given position.
            activity.loadNativeAds(position,ids,code,flag)
        }

        fun reloadPage(activity: WelfareAnswerFastAwardActivity){
            activity.addFloatVideo()
        }


        fun isTaskReady(activity: WelfareAnswerFastAwardActivity): Boolean {
            // Reports adEnabled without changing it.
            return activity.adEnabled
        }

        fun isAdLoaded(activity: WelfareAnswerFastAwardActivity):Boolean{
            return activity.adLoaded2
        }
        @JvmStatic
        fun getRecyclerContainer(activity: WelfareAnswerFastAwardActivity): ViewGroup? {
            return activity.adContainer2
        }
        fun getAdDisposable(activity: WelfareAnswerFastAwardActivity): Disposable? {
            return activity.adDisposable2
        }
        fun getLoadRoundCount(): Int {
            return loadRoundCount
        }

        /**
         * These static wrappers let code outside the class reach the private adapters and loaders
         * of a given instance.
         */
        @JvmStatic
        fun getDdz1Adapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardDdz1AnswerAdapter {
            return activity.ddz1Adapter;
        }

        @JvmStatic
        fun startTtFullScreenAd(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadTtFullScreenAd(host, code);
        }

        @JvmStatic
        fun getDdz2Adapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardDdz2AnswerAdapter {
            return activity.ddz2Adapter;
        }

        @JvmStatic
        fun startGdtInterstitial(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadGdtInterstitial(host, code);
        }

        @JvmStatic
        fun getImgNewAdapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardImgNewAdapter {
            // This returns imgAdapter2, not imgAdapter, which the final step fills from
            // adObjectList.
            return activity.imgAdapter2;
        }

        @JvmStatic
        fun startKsInterstitial(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadKsInterstitial(host, code);
        }
        var totalDegree = 0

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
        /**
         * Kept in the companion, so these are shared by all instances and outlive a single
         * activity instance within the process.
         */
        private var welfareFrom = 0
        private var sharedFloatingWindow: FloatingWindow? = null

        var isEnabled: Boolean = false

        var currentRound: Int = 0

        var maxRounds: Int = 0

        var anchorView: View? = null

        var floatingWindow: FloatingWindow? = null

        var retryCount: Int = 0

        var awardAmount: Int = 0

        var tickCount: Int = 0

        var secondCounter: Int = 0

        /** The seconds the guide dialog names for 点点赚, 看看赚 and 弹弹赚, from the award config. */
        @JvmStatic
        fun getDdzTime(): Int = currentRound

        @JvmStatic
        fun getKkzTime(): Int = awardAmount

        @JvmStatic
        fun getTtzTime(): Int = secondCounter
    }

    /**
     * The adapters start empty; the setters in the companion can replace imgAdapter, ddz1Adapter
     * and ddz2Adapter.
     */
    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())

    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())

    private var ddz1Adapter = WelfareFastAwardDdz1AnswerAdapter(arrayListOf())

    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())

    private var floatingWindow: FloatingWindow? = null

    var floatingWindow2: FloatingWindow2? = null

    private var firstFloatingWindow: FloatingWindow1? = null

    private lateinit var floatWindowC: FloatingWindow2

    private lateinit var floatWindowD: FloatingWindow3

    private var headerView: View? = null

    private var footerView: View? = null
    var floatWindowView: View? = null

    private var bannerView: View? = null

    private var adContainer: ViewGroup? = null

    private var adContainer2: ViewGroup? = null

    val ddz1List = arrayListOf<Ddz1Data>()

    val ddz2DataList = arrayListOf<Ddz2Data>()

    private var isLoadAd1 = true

    private var isLoadAd2 = true

    private var isLoadAd3 = true

    private var canShowAd = true

    private var isLoadDdz1 = true

    private var isLoadDdz2 = true

    private var isLoadDdz3 = true

    private var isLoadDdz4 = true
    var awardIndex = 0

    private var adRequestCount = 0
    var adCount = 0

    private var adLimit = 0
    var ddzAdCount = 0

    private var adLimit2 = 0

    private var adCount2 = 0

    private var lastAdPosition = 0

    private var currentProgress = 0

    var answerCount = 0

    private var rewardCount = 0

    private var clickCount = 0

    private var showCount = 0

    private var closeCount = 0

    private var retryCount = 0

    private var pageIndex = 0

    private var ddz1Index = 0

    private var ddz2Index = 0

    private var imgAdIndex = 0

    private var feedAdIndex = 0

    private var bannerIndex = 0

    private var expressIndex = 0

    private var countDownSeconds = 0

    private var isPause = false

    private var adDisposable2: Disposable? = null

    private var first = true

    private var isHighSpeedReward = false

    private var isDldShow = false

    private var delay = 800L

    private var secondSDKNum = 3

    private var random1 = 10

    private var random2 = 5

    private var random3 = 5

    // Same defaults for the ddz requests
    private var ddzSdkNum = 3

    private var ddzRandom1 = 10

    private var ddzRandom2 = 5

    private var ddzRandom3 = 5

    private var ddzSdkCount = 0


    private var ad1List: List<WelfareAdTypeData> = ArrayList()

    private var ad2List: List<WelfareAdTypeData> = ArrayList()

    private var ad3List: List<WelfareAdTypeData> = ArrayList()

    private var allLists: List<WelfareAdTypeData> = ArrayList()

    val adTypeList = ArrayList<WelfareAdTypeData>()

    private var adDisposable: Disposable? = null

    private var adDelayTime = 0

    private var adCloseNum = 0

    private var countDownNum = 0

    private val adEntityList = ArrayList<Any>()

    private val imgAdEntityList = ArrayList<Any>()

    private val imgList = arrayListOf<Any>()

    private fun loadMineBannerAd() {
        var codeId = ""
        var mResponse = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
            if (!isAdNull) {
                var remark: ArrayList<AdConfig2Data.Ads>? = null
                val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)

                // Only style "46" is used, and a later match overwrites an earlier one; a null ads
                // list on it throws.
                mAdData.styles?.let {
                        for(i in 0 until it.size){
                            if (it[i].style_id == "46") {
                                remark = it[i].ads!!
                            }
                        }
                    }
                // No stored config or no style "46" falls through to loadExpressAd instead of a
                // banner request.
                val adsList = remark
                if (adsList != null) {
                    // If no entry has ad_id "1", codeId stays empty and the request is still sent
                    // with it.
                    for (data in adsList) {
                        if (data.ad_id == "1") {
                            codeId = data.code!!
                        }
                    }
                    val adSlot = AdSlot.Builder()
                        .setCodeId(codeId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f) //期望模板广告view的size,单位dp
                        .build()
                    AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                            if (ads == null || ads.size == 0) {
                                return
                            }
                            for (info in ads) {
                                // Each returned ad is appended to ddz1List with position 0 rather
                                // than placed at a row.
                                ddz1List.add(Ddz1Data(0, false, false, true, info))

                            }

                        }

                        override fun onError(p0: Int, message: String?) {
                            Log.e("XXXXXXXXXXcsjbanner模板", "1、"+message)

                            // A failed banner load refreshes the page instead of retrying.
                            loadExpressAd()
                        }

                    })
                } else {
                    loadExpressAd()
                }
            }else{
                loadExpressAd()
            }

    }

    private fun loadBannerAdAt(
            _id: Int
    ) {
        // The dialog is shown before the config is read and is cancelled in the load and error
        // callbacks, or at once when no request can be made.
        LoadingDialog.show(this)
        var codeId = ""
        var mResponse = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
        if (!isAdNull) {
            var remark: ArrayList<AdConfig2Data.Ads>? = null
            val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)

            mAdData.styles?.let {
                for(i in 0 until it.size){
                    if (it[i].style_id == "46") {
                        remark = it[i].ads!!
                    }
                }
            }
            remark?.let {
                for (data in it) {
                    if (data.ad_id == "1") {
                        codeId = data.code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(640f, 100f) //期望模板广告view的size,单位dp
                    .build()
                val adNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(context)
                if (adNative == null) LoadingDialog.cancel()
                adNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (ads == null || ads.size == 0) {
                            LoadingDialog.cancel()
                            // An empty result turns off the countdown and marks the row as empty;
                            // only that row is redrawn.
                            ddz1Adapter.data[_id].countDown = false
                            ddz1Adapter.data[_id].isNull = true
                            ddz1Adapter.notifyItemChanged(_id)
                            return
                        }

                        LoadingDialog.cancel()

                        // Only the first ad replaces the item
                        var i=0
                        for (info in ads) {
                            if(i<1){
                                // The replacement keeps the row index as its position, unlike
                                // banners appended to ddz1List, which use 0.
                                ddz1Adapter.data[_id] = Ddz1Data(_id, false, false, false, info)
                                i++
                            }


                        }
                        if(i==0){
                            ddz1Adapter.data[_id].countDown = false
                            ddz1Adapter.data[_id].isNull = true
                        }
                        ddz1Adapter.notifyItemChanged(_id)

                    }

                    override fun onError(p0: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "1、"+message)
                        LoadingDialog.cancel()
                        // A load error leaves the row in the same state as an empty result.
                        ddz1Adapter.data[_id].countDown = false
                        ddz1Adapter.data[_id].isNull = true
                        ddz1Adapter.notifyItemChanged(_id)
                    }

                })
            }
            if (remark == null) LoadingDialog.cancel()
        } else {
            LoadingDialog.cancel()
        }
    }




    private fun loadExpressAdAt(
            _id: Int, _list: ArrayList<Int>
    ) {
        // Position after this one; it is handed on when this position has nothing to request.
        val id = _id + 1
        var code = ""
        var mResponse = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
        if (!isAdNull) {
            val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null

            // If several styles match, the last one wins; a null ads list on the matching style
            // throws.
            mAdData.styles?.let {
                for(i in 0 until it.size){
                    if (it[i].style_id == "37") {
                        ads = it[i].ads!!
                    }
                }
            }
            var topOnAdIds = ArrayList<String>()
            ads?.let {
                // The last entry with ad_id "1" supplies both the remark ids and the code; a null
                // remark or code throws.
                for (data in it) {
                    if (data.ad_id == "1") {
                        topOnAdIds = data.remark!!
                        code = data.code!!
                    }
                }

            } ?: let {
                // _id equal to the list size means every position has been tried, so the round
                // ends here and one of the three panels is chosen.
                if (_id == _list.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                        // The limit panel shows only when all four isLoadDdz flags are false; if
                        // any is still true an empty result shows the empty panel.
                        if (!isLoadDdz1 && !isLoadDdz2 && !isLoadDdz3 && !isLoadDdz4) {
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
                        ddz2Adapter.setList(ddz2DataList)
                    }

                    LoadingDialog.cancel()
                } else {
                    loadAwardItem(false, id, _list)
                }
                return
            }

            // A matched entry with no remark ids falls back to one feed request with this code,
            // and the SDK count is reset to ddzSdkNum rather than added to.
            if (topOnAdIds.isEmpty()) {
                ddzSdkCount = ddzSdkNum
                loadFeedAds(_id, _list, code, true)
                return
            }
            // The last id is flagged so the final load can finish the round
            for (topOnAdId in topOnAdIds) {
                // The count grows by ddzSdkNum for each id without being reset first: two ids with
                // ddzSdkNum = 3 add 6 to whatever is already there.
                ddzSdkCount += ddzSdkNum
                // The match is by value, so an earlier id equal to the last one is also flagged as
                // final.
                if (topOnAdId == topOnAdIds[topOnAdIds.size - 1]) {
                    // Every id is posted with the same 200 ms delay, so the requests go out
                    // together rather than one after another.
                    postDelayed(200L) {
                        loadAdsForPosition(this@WelfareAnswerFastAwardActivity, _id, _list, topOnAdId, true)
                    }
                } else {
                    postDelayed(200L) {
                        loadAdsForPosition(this@WelfareAnswerFastAwardActivity, _id, _list, topOnAdId, false)
                    }
                }
            }

        } else {
            // Same end-of-round handling as the branch with no matching style, used when no
            // express config is stored.
            if (_id == _list.size) {
                if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                    if (!isLoadDdz1 && !isLoadDdz2 && !isLoadDdz3 && !isLoadDdz4) {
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
                    ddz2Adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()

            } else {
                loadAwardItem(false, id, _list)
            }
        }

    }
    var pendingAdCount = 0

    var awardLimit = 0

    private var progressMax = 0

    val feedItems: ArrayList<Any> = ArrayList()


    private var firstLoad = true


    /**
     * Fills the row at position in the Ddz2 adapter with one Kuaishou native ad, requesting up to
     * 5. The remaining ads go to the image adapter.
     */
    private fun loadKsNativeAds(position: Int) {
        LoadingDialog.show(this)
        // Collects every ad that did not go into the row at position, for the image adapter.
        val list2 = java.util.ArrayList<Any>()
        var pId = ""
        val aConfig: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (aConfig != null && aConfig.isNotEmpty()) {
            var list1: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(
                aConfig,
                AdConfig2Data.BusData::class.java
            ).styles
            if (styles != null) {
                for (values in styles) {
                    // The loop does not break, so the last style with id "40" wins. The same holds
                    // for the ad with id "5" below.
                    if (values.style_id == "40") {
                        list1 = values.ads!!
                    }
                }
            }

            if (list1 != null) {
                for (ads in list1) {
                    if (ads.ad_id == "5") {
                        pId = ads.code!!
                    }
                }
            }
            // The config must hold a style "40" with an ad "5" whose code is numeric. If there is
            // no match, pId stays empty and toLong throws NumberFormatException. If the config
            // itself is empty, nothing is requested.
            val iPositionId = pId.toLong()
            val scene = KsScene.Builder(iPositionId)
                .adNum(5)
                .build()
            val loadManager = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    // On failure the row at position stops its countdown, is marked null, and only
                    // that row is redrawn.
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.cancel()
                        Log.e(
                            "onADLoadErrorks--->", code.toString()
                        )
                        Log.e("onADLoadErrorks--->", msg!!)
                        answerAdapter.data[position].countDown =
                            false
                        answerAdapter.data[position].isNull = true
                        answerAdapter.notifyItemChanged(
                            position
                        )
                    }

                    override fun onNativeAdLoad(ads: List<KsNativeAd?>?) {
                        LoadingDialog.cancel()
                        if (ads!!.isEmpty()) {
                            answerAdapter.data[position].countDown =
                                false
                            answerAdapter.data[position].isNull = true
                            answerAdapter.notifyItemChanged(
                                position
                            )
                        } else {
                            var k = 0
                            // set once the first download-type ad has been placed into the list item
                            var flag = false
                            while (k < ads.size) {
                                // Move the first ad with interactionType 1 to the front so the row
                                // slot is offered to it before any other ad. Only the first match
                                // is moved. If there is none, the order is unchanged and no ad can
                                // fill the row.
                                if (ads[k]!!.interactionType == 1) {
                                    Collections.swap(ads, k, 0)
                                    break
                                }
                                k++

                            }
                            for (ad in ads) {
                                Log.e("XXXXXXXX", ad!!.interactionType.toString())
                                if (isAdLoaded(this@WelfareAnswerFastAwardActivity)) {
                                    if (!flag) {
                                        if (ad.interactionType == 1) {
                                            // At awardIndex 0, the first interactionType 1 ad
                                            // always takes the row. Otherwise it takes the row
                                            // only if its appName is not among the names from
                                            // AppInfoUtils.getAllAppName. A matching one goes to
                                            // list2 instead, and the next type 1 ad gets the
                                            // chance.
                                            if (this@WelfareAnswerFastAwardActivity.awardIndex == 0) {
                                                answerAdapter.data[position] = WelfareAdTypeData(
                                                    position,
                                                    false,
                                                    false,
                                                    false,
                                                    ad
                                                )
                                                flag = true
                                            } else {
                                                val pkNameList =
                                                    AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                if (pkNameList.contains(ad.appName)) {
                                                    // Extra ads are appended only while progressStep <=
                                                    // rewardCounter, and each one raises progressStep.
                                                    // With progressStep 2 and rewardCounter 3, two ads
                                                    // are added (at 2 and 3) and the rest are dropped.
                                                    // progressStep is not reset here, so the cap carries
                                                    // over to later loads.
                                                    if (progressStep <= rewardCounter) {
                                                        list2.add(ad)
                                                        progressStep++
                                                    }
                                                } else {
                                                    answerAdapter.data[position] =
                                                        WelfareAdTypeData(
                                                            position,
                                                            false,
                                                            false,
                                                            false,
                                                            ad
                                                        )
                                                    flag = true
                                                }
                                            }
                                        } else {
                                            if (progressStep <= rewardCounter) {
                                                list2.add(ad)
                                                progressStep++
                                            }
                                        }
                                    } else {
                                        if (progressStep <= rewardCounter) {
                                            list2.add(ad)
                                            progressStep++
                                        }
                                    }
                                } else {
                                    if (progressStep <= rewardCounter) {
                                        list2.add(ad)
                                        progressStep++
                                    }
                                }
                            }
                            // No ad was placed in the row, so it is cleared the same way as on a
                            // load error: countDown stops and setNull(true).
                            if (!flag) {
                                answerAdapter.data[position].countDown =
                                    false
                                answerAdapter.data[position].isNull = true
                            }
                            answerAdapter.notifyItemChanged(
                                position
                            )
                            // addData appends to what the image adapter already holds, so ads from
                            // earlier loads stay.
                            imgAdapter.addData(list2)

                        }
                    }
                })
            }
        }

    }

    /**
     * Loads up to 3 feed ads for one slot in a chain. position indexes the slot, and position ==
     * feedPositions.size marks the last one. At that point the final layout is chosen; earlier
     * slots pass nextPosition to updateItems.
     */
    private fun loadFeedAds(
        position: Int,
        feedPositions: ArrayList<Int>,
        s: String,
        isDdzHome: Boolean
    ) {
        // Index of the next slot handed to updateItems. position itself is kept to test for the
        // last slot.
        var nextPosition = position
        nextPosition += 1

        val mTTAdNative: TTAdNative?
        val mTTAdManager = AdManagerHolder.getAdManager()
        if (mTTAdManager != null) {
            mTTAdNative = mTTAdManager.createAdNative(this)
            if (mTTAdNative != null) {
                // Images are requested at 640x320, up to 3 ads per slot.
                val adSlot = AdSlot.Builder()
                    .setCodeId(s)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
             mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        // After the last slot exactly one of ll_recycle, ll_limit and ll_empty_ddz
                        // is shown. ll_recycle shows when ddz1List or ddz2DataList has items, and it
                        // is filled from ddz2DataList in both cases. ll_limit shows only when both
                        // lists are empty and all four flags are false. Any other case shows
                        // ll_empty_ddz.
                        if (position == feedPositions.size) {
                            if (ddz1List == null || ddz1List!!.isEmpty()) {
                                if (ddz2DataList == null || ddz2DataList!!.isEmpty()) {
                                    if (!ddz1Loaded && !getRefreshable(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !isTaskReady(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)
                                    ) {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    }

                                } else {
                                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                        View.VISIBLE
                                    getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.VISIBLE
                                getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
                            }
                            // recycler5 is hidden when no image ads were collected across the
                            // chain.
                            if (imgItems == null || imgItems.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.VISIBLE
                                getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(
                                    imgItems
                                )
                            }
                            // The loading dialog is closed only after the last slot. Earlier slots
                            // leave it open for the next request.
                            LoadingDialog.cancel()
                        } else {
                            // Before the last slot, the chain moves on only when isDdzHome is
                            // true.
                            if (isDdzHome) {
                                updateItems(
                                    this@WelfareAnswerFastAwardActivity,
                                    false,
                                    nextPosition,
                                    feedPositions
                                )

                            }

                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads.isNullOrEmpty())
                            Log.e("onADLoadErrorcsj--->", "empty")


                        // Move the first ad whose interactionType is not 4 to the front. The
                        // ddz2DataList slot below only takes such an ad, so it is filled whenever the
                        // batch has one.
                        var i = 0
                        while (i < ads.size) {
                            if (ads[i].interactionType != 4) {
                                Collections.swap(ads, i, 0)
                                break
                            }
                            i++
                        }
                        // imgIndex counts ads taken from this batch, and ddz2Index keeps ddz2DataList
                        // to at most one ad per batch. For example, with types [4,2,4],
                        // startDelay 2 and the limit on, the swap gives [2,4,4]. The 2 goes to
                        // ddz2DataList and the first 4 to imgItems, the last 4 is dropped, and adCount
                        // rises by 2.
                        var imgIndex = 0
                        var ddz2Index = 0
                        for (ad in ads) {
                            if (ddz1Loaded) {
                                if (imgIndex < startDelay) {
                                    when (ddz2Index) {
                                        0 -> {
                                            if (ad.interactionType != 4) {
                                                // The usage-stats and floating-window permission
                                                // flags are read once, when the ad is added. They
                                                // are not refreshed here.
                                                ddz2DataList.add(
                                                    Ddz2Data(
                                                        AppOpenUtils.hasUsageStatsPermission(
                                                            this@WelfareAnswerFastAwardActivity
                                                        ),
                                                        AppOpenUtils.hasFloatingPermission(
                                                            this@WelfareAnswerFastAwardActivity
                                                        ), 0, false, false, false,
                                                        ad
                                                    )
                                                )
                                                imgIndex++
                                                adCount++
                                                ddz2Index++

                                            }else{
                                                // An interactionType 4 ad never goes to ddz2DataList. It
                                                // still counts against startDelay.
                                                imgItems.add(ad)
                                                imgIndex++
                                                adCount++
                                            }
                                        }
                                        else -> {
                                            imgItems.add(ad)
                                            imgIndex++
                                            adCount++
                                        }
                                    }
                                }
                            } else {
                                // With the limit off, every ad goes to imgItems and startDelay is
                                // not applied.
                                imgItems.add(ad)
                                imgIndex++
                                adCount++
                            }
                        }
                        // This layout step is the same as in onError, so the screen ends the same
                        // way whether the last slot loads or fails.
                        if (position == feedPositions.size) {
                            if (ddz1List == null || ddz1List!!.isEmpty()) {
                                if (ddz2DataList == null || ddz2DataList!!.isEmpty()) {
                                    if (!ddz1Loaded && !getRefreshable(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !isTaskReady(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)
                                    ) {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    }

                                } else {
                                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                        View.VISIBLE
                                    getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.VISIBLE
                                getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
                            }
                            if (imgItems == null || imgItems.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.VISIBLE
                                getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(
                                    imgItems
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isDdzHome) {
                                updateItems(
                                    this@WelfareAnswerFastAwardActivity,
                                    false,
                                    nextPosition,
                                    feedPositions
                                )
                            }

                        }
                    }

                })
            }

        }

    }

    private var delayStep = 5

    private var isSecondFlag = true


    val data0 = ArrayList<WelfareAdTypeData>()

    val ddz = ArrayList<Any>()

    val ddz1 = ArrayList<Ddz1Data>()
    var floatVideoChance = 0

    /**
     * The parameter data0 shadows the property, so this.data0 below means the WelfareAdTypeData
     * list while data0 means the Int list. Indexes run until i equals data0.size, which finishes
     * the page; before that, i1 is passed on to dispatchItem.
     */
    private fun loadNextAward(i: Int, data0: ArrayList<Int>) {
        val i1 = i + 1
        val config3 = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var style: AdConfig2Data.Style
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var ads1: ArrayList<String> = ArrayList()
        var code = ""

        if (config3.isNullOrEmpty().not()) {
            val data1 = JsonUtils.createObject(config3, AdConfig2Data.BusData::class.java).styles
            if (data1 != null) {
                for (i2 in data1.indices) {
                    style = data1[i2]
                    // The loop does not break, so if several styles have id "40" the last one
                    // wins. A matching style with null ads throws on the !! below.
                    if (style.style_id == "40") {
                        ads = data1[i2].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads) {
                    // The last ad with id "5" supplies both the remark list and the code. If none
                    // matches, the remark list stays empty and code stays "".
                    if (ads2.ad_id == "5") {
                        ads1 = ads2.remark!!
                        code = ads2.code!!
                    }
                }

                if (ads1.isNotEmpty()) {
                    // every remark entry is requested as a slot code; the last one is flagged with true
                    for (index in ads1) {
                        // Each remark entry adds delayStep to ddzOffset. Starting from 0 with
                        // three entries and delayStep 5, ddzOffset ends at 15.
                        ddzOffset += delayStep
                        val currentSlotId = index
                        // The last-entry test compares strings by value, so any entry equal to the
                        // final one is also flagged true. Every entry uses the same 200 ms delay,
                        // so the calls are not spaced apart.
                        if (index == ads1[ads1.size - 1]) {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadKsAd(i, data0, currentSlotId, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadKsAd(i, data0, currentSlotId, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, the offset is reset to a single step rather than added to,
                    // and the lone code is requested at once.
                    ddzOffset = delayStep
                    loadKsAd(i, data0, code, true)
                }
            } else {
                // Without style "40", no ad is requested. The page either finishes here or moves
                // on to the next index.
                if (i == data0.size) {
                    if (this.data0.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, this.data0)
                    }

                    if (ddz.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(ddz)
                    }

                    // The loading dialog is closed only when the last index is reached.
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, i1, data0)
                }

            }
        } else {
            // With no stored config at all, this follows the same finish-or-advance rule as the
            // branch above.
            if (i == data0.size) {
                if (this.data0.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter, this.data0)
                }

                if (ddz.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(ddz)
                }

                LoadingDialog.cancel()
            } else {
                dispatchItem(false, i1, data0)
            }
        }

    }

    /**
     * This grows across calls and is reset only when an entry has no remarks.
     */
    private var ddzOffset = 0

    private fun loadExpressAd() {
        val configInterstitial = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""

        if (configInterstitial.isNullOrEmpty().not()) {
            val data = JsonUtils.createObject(configInterstitial, AdConfig2Data.BusData::class.java).styles
            if (data != null) {
                for (i in data.indices) {
                    if (data[i].style_id == "45") {
                        ads = data[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads!!) {
                    if (ads2.ad_id == "1") {
                        code = ads2.code!!
                    }
                }
                val displayMetrics = resources.displayMetrics
                val mWidth = displayMetrics.widthPixels
                // The ad width is the screen width minus 30dp, then converted to dp. At 1080px and
                // density 3, that is 1080 - 90 = 990px, or 330dp. A height of 0 lets the SDK
                // choose it.
                val expressW = mWidth - DensityUtils.dp2px(30f)
                val adSlot = AdSlot.Builder().setCodeId(code).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(
                    DensityUtils.px2dp(expressW)*1f, 0f).build()
                AdManagerHolder.getTTAdManager()?.createAdNative(getContext())?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    // On error, any ads already held in ddz1 are still shown. recycler3 is hidden
                    // only when ddz1 is empty.
                    override fun onError(i: Int, s: String?) {
                        Log.e("XXXXXXXXXXcsj信息流模板", "1、$s")
                        if (ddz1.isNotEmpty()) {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                            ddz1Adapter.setList(ddz1)
                        } else {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                        }
                    }

                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                        // An empty or null result returns without touching recycler3's visibility.
                        if (list == null || list.size == 0) {
                            return
                        }
                        var i3 = 0
                        for (ad in list) {
                            // Only the first returned ad is kept, matching setAdCount(1).
                            if (i3 >= 1) {
                                break
                            }
                            val mTTAd = ad
                            // ddz1 is never cleared here, so each successful load appends to the
                            // ads already listed.
                            ddz1.add(Ddz1Data(0, false, false, false, mTTAd))
                            i3++
                        }
                        if (ddz1.isNotEmpty()) {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                            ddz1Adapter.setList(ddz1)
                        } else {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                        }
                    }

                })

            } else {
                if (ddz1.isNotEmpty()) {
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                    ddz1Adapter.setList(ddz1)
                } else {
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                }
            }
        } else {
            if (ddz1.isNotEmpty()) {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                ddz1Adapter.setList(ddz1)
            } else {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
            }
        }
    }

    private fun loadShortVideoInteraction() {
        val shortVideoInteractionConfig = SPUtils.getInstance().get("short_video_interaction", "")
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var remarks: ArrayList<String> = ArrayList()
        var code = ""

        // With no stored config, or no style "41", nothing is loaded and nothing is shown.
        if (shortVideoInteractionConfig.isNullOrEmpty().not()) {
            val data = JsonUtils.createObject(shortVideoInteractionConfig, AdConfig2Data.BusData::class.java).styles
            if (data != null) {
                for (i in data.indices) {
                    if (data[i].style_id == "41") {
                        ads = data[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads!!) {
                    if (ads2.ad_id == "5") {
                        remarks = ads2.remark!!
                        code = ads2.code!!
                    }
                }

                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        // All remark codes are posted with the same 200 ms delay.
                        LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                            loadKsInterstitial(this@WelfareAnswerFastAwardActivity, index)
                        }
                    }
                } else {
                    loadKsInterstitial(this@WelfareAnswerFastAwardActivity, code)
                }

            }
        }
    }

    private fun addFloatVideo() {
        // pick is 1..100, so with floatVideoChance at 0 the float video never shows. At 30, it
        // shows for picks 1..30, about 30% of the time.
        val pick = (1..100).random()
        if (pick > floatVideoChance) {
            ddz2Enabled = false
            return
        }
        ddz2Enabled = true
        // The view is attached to whichever activity is on top, which need not be this one.
        val activity = AppInfoUtils.getTopActivity()
        val decorView = activity.window.decorView
        val rootView = decorView.rootView
        adContainer = rootView.findViewById(android.R.id.content)
        // Inflating with a null parent drops the layout params of the layout's root element.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.float_video_layout, null)
        startTextScaleAnimation(headerView?.findViewById<TextView>(R.id.tv_tips)!!)

        adContainer?.addView(headerView)
    }
    var ddz2Enabled = false

    private var currentAdPosition = 0


    /**
     * Fills row `position` of ddz1Adapter with one express ad. On an error or an empty result, the
     * row stops its countdown and is flagged isNull. Each callback cancels the loading dialog.
     */
    private fun loadExpressAd(position: Int) {
        LoadingDialog.show(this)
        var codeId = ""
        val mAdConfig2 =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!mAdConfig2.isNullOrEmpty()) {
            val mConfig2 = JsonUtils.fromJson(mAdConfig2, AdConfig2Data.BusData::class.java)
            var mList: ArrayList<AdConfig2Data.Ads>? = null
            // The loop does not break, so if several styles have id "45", the last one wins. The
            // !! below throws if that style's ads list is null.
            mConfig2.styles?.forEachIndexed { index, it ->
                if (it.style_id == "45") {
                    mList = it.ads!!
                }
            }
            if (mList != null) {
                // Likewise, the last ad with ad_id "1" supplies codeId. If none matches, codeId
                // keeps its initial value.
                mList?.forEachIndexed { index, it ->
                    if (it.ad_id == "1") {
                        codeId = it.code!!
                    }
                }


                // The ad width is the screen width less 30dp, converted to dp. For example, 1080px
                // at density 3 gives 1080 - 90 = 990px, which is 330dp. A height of 0 lets the ad
                // size its own height.
                val args = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(30F));
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(
                        DensityUtils.px2dp(args).toFloat(), 0f
                    )
                    .build()
                val mTTAdManager: TTAdManager? = AdManagerHolder.getAdManager()
                if (mTTAdManager == null) LoadingDialog.cancel()
                mTTAdManager?.let {
                    val mTTAdNative = it.createAdNative(getContext())
                    mTTAdNative?.let {
                        it.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                            override fun onError(
                                errCode: Int,
                                errMsg: String?,
                            ) {
                                LoadingDialog.cancel()
                                Log.e("XXXXXXXXXX", "1、$errMsg")
                                ddz1Adapter.data[position].countDown = false
                                ddz1Adapter.data[position].isNull = true
                                ddz1Adapter.notifyItemChanged(position)
                            }

                            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                                LoadingDialog.cancel()
                                if (ads == null || ads.isEmpty()) {
                                    ddz1Adapter.data[position].countDown = false
                                    ddz1Adapter.data[position].isNull = true
                                    ddz1Adapter.notifyItemChanged(position)
                                    return
                                }

                                var adNum = 0
                                // Only the first ad replaces the row item. The remaining ads are
                                // dropped.
                                ads.forEach { ad ->
                                    if (adNum < 1) {
                                        ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, ad)
                                        adNum += 1
                                    }
                                }
                                if (adNum == 0) {
                                    ddz1Adapter.data[position].countDown = false
                                    ddz1Adapter.data[position].isNull = true
                                }
                                ddz1Adapter.notifyItemChanged(position)
                            }
                        })
                    }
                }
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Loads native ads as one step of a chain over `indexes`. The step whose position equals
     * indexes.size publishes adTypeList and objectList to the screen. Any other step moves on to
     * position + 1, but only when retry is true.
     */
    private fun loadKsAd(
        position: Int,
        indexes: ArrayList<Int>,
        code: String,
        retry: Boolean,
    ) {
        var index = position + 1

        // toLong throws NumberFormatException if code is not numeric.
        val codeId = code.toLong()
        val mScene = KsScene.Builder(codeId).adNum(5).build()
        KsAdSDK.getLoadManager()?.let {
            it.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    // This publish block is repeated in onNativeAdLoad. Keep both copies in step.
                    if (position == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdList(answerAdapter, adTypeList)
                        }

                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (retry)
                            dispatchItem(
                                false,
                                index,
                                indexes
                            )
                    }

                }

                override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                    // An empty list is only logged; it still reaches the final publish or the next step.
                    if (ads!!.isEmpty()) {
                        Log.e("onADLoadErrorks--->", "empty")
                    }
                    var isShowAd = false
                    // Move the first ad with interaction type 1 to the front
                    for (i in ads.indices) {
                        if (ads[i].interactionType == 1) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    var adNum = 0
                    ads.forEach { ad ->
                        Log.e("XXXXXXXX", ad.interactionType.toString())
                        // Each accepted ad raises adNum and progressStep together. adNum stops
                        // acceptance at adMaxRetry per response. When isAdLoaded is false, every
                        // accepted ad goes to objectList.
                        if (isAdLoaded(this@WelfareAnswerFastAwardActivity)) {
                            if (adNum < adMaxRetry) {
                                if (ad.interactionType == 1) {
                                    if (awardIndex == 0) {
                                        // isShowAd is local to this callback, so each response can
                                        // add at most one ad to adTypeList. Across the chain,
                                        // several can be added.
                                        if (!isShowAd) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, ad))
                                            adNum += 1
                                            progressStep += 1
                                            isShowAd = true
                                        } else {
                                            objectList.add(ad)
                                            adNum += 1
                                            progressStep += 1
                                        }
                                    } else {
                                        // When awardIndex is not 0, an ad whose appName matches an
                                        // installed app's name goes to objectList rather than
                                        // adTypeList.
                                        if (AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                .contains(ad.appName)
                                        ) {
                                            objectList.add(ad)
                                            adNum += 1
                                            progressStep += 1
                                        } else {
                                            if (!isShowAd) {
                                                adTypeList.add(WelfareAdTypeData(0, false, false, false, ad))
                                                adNum += 1
                                                progressStep += 1
                                                isShowAd = true
                                            } else {
                                                objectList.add(ad)
                                                adNum += 1
                                                progressStep += 1
                                            }
                                        }
                                    }

                                } else {
                                    // Ads of any other interaction type always go to objectList.
                                    objectList.add(ad)
                                    adNum += 1
                                    progressStep += 1
                                }
                            }
                        } else {
                            if (adNum < adMaxRetry) {
                                objectList.add(ad)
                                adNum += 1
                                progressStep += 1
                            }
                        }


                    }

                    if (position == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdList(answerAdapter, adTypeList)
                        }

                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (retry)
                            dispatchItem(
                                false,
                                index,
                                indexes
                            )
                    }
                }

            })
        }
    }

    private fun showDialogAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).apply {
            setLoadListener(DialogAdLoadListener())
            setAdListener(DialogAdListener())
        }.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Fills row `position` of ddz2Adapter2 with one non-app ad. App ads are appended to
     * imgNewAdapter instead, through a list that is fresh for each call.
     */
    private fun loadGdtAd(position: Int) {
        LoadingDialog.show(this)
        val list = ArrayList<Any>();
        var codeId = ""
        val mAdConfig2 =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!mAdConfig2.isNullOrEmpty()) {
            val mConfig2 = JsonUtils.fromJson(mAdConfig2, AdConfig2Data.BusData::class.java)
            var mList: ArrayList<AdConfig2Data.Ads>? = null
            // The last style with id "43" and the last ad with ad_id "2" win, as in loadExpressAd.
            mConfig2.styles?.forEachIndexed { index, it ->
                if (it.style_id == "43") {
                    mList = it.ads!!
                }
            }
            mList?.forEachIndexed { index, it ->
                if (it.ad_id == "2") {
                    codeId = it.code!!
                }
            }


            NativeUnifiedAD(
                this@WelfareAnswerFastAwardActivity,
                codeId,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()

                        // Move the first non-app ad to the front
                        for (i in ads.indices) {
                            if (!ads[i].isAppAd) {
                                Collections.swap(ads, i, 0)
                                break
                            }
                        }

                        var js = 0;

                        ads.forEach { data ->
                            Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", data.title)
                            // When ddz2Loaded is false, no ad fills the row, and every ad goes to
                            // the list, subject to the cap.
                            if (ddz2Loaded) {
                                if (js < 1) {
                                    if (data.isAppAd) {
                                        // The cap is inclusive. With totalAdRequests starting at 0
                                        // and maxRounds 3, ads are added at counts 0, 1, 2
                                        // and 3, which makes four ads.
                                        if (totalAdRequests <= maxRounds) {
                                            list.add(data)
                                            totalAdRequests += 1
                                        }
                                    } else {
                                        // The usage-stats and floating-window permission flags are
                                        // read once, at load time. They are stored in the row
                                        // item.
                                        ddz2Adapter2.data[position] =
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(
                                                    this@WelfareAnswerFastAwardActivity
                                                ),
                                                AppOpenUtils.hasFloatingPermission(
                                                    this@WelfareAnswerFastAwardActivity
                                                ), position, false, false, true, data
                                            )
                                        // js reaches at most 1, so only one non-app ad ever
                                        // replaces the row.
                                        js += 1
                                    }
                                } else {
                                    if (totalAdRequests <= maxRounds) {
                                        list.add(data)
                                        totalAdRequests += 1
                                    }
                                }
                            } else {
                                if (totalAdRequests <= maxRounds) {
                                    list.add(data)
                                    totalAdRequests += 1
                                }
                            }
                        }

                        // js stays 0 when no non-app ad arrived or when ddz2Loaded is false. The
                        // row is then flagged empty, while any app ads are still appended below.
                        if (js == 0) {
                            val mData = ddz2Adapter2.data[position]
                            mData.countDown = false
                            mData.isNull = true
                        }

                        ddz2Adapter2.notifyItemChanged(
                            position
                        );
                        // addData appends, so repeated loads add to earlier items rather than
                        // replacing them.
                        imgAdapter2.addData(list);
                    }

                    // On no fill, the row stops its countdown and is flagged isNull, the same as
                    // an empty response.
                    override fun onNoAD(error: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode.toString() + ", error msg: " + error.errorMsg
                        )
                        ddz2Adapter2.data[position].countDown =
                            false
                        ddz2Adapter2.data[position].isNull =
                            true
                        ddz2Adapter2.notifyItemChanged(
                            position
                        )
                    }
                }).loadData(10);
        }
    }

    private var ddz1Loaded = true

    private var fastAwardEnabled = true

    private var rewardedSlotAttempts = 0

    private var feedSlotAttempts = 0

    private var rewardedSlotId = 0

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
                    if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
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
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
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
                        loadAwardItem(false, nextIndex, list)
                    }
                }
            }

            //  请求成功回调
            override fun onNativeAdLoad(ksNativeAds: MutableList<KsNativeAd>?) {
                // An empty batch places nothing but still reaches the final step or the next
                // index.
                if (ksNativeAds != null) {
                    //  把第一个 interactionType 不为 1 的广告换到第一位
                    val size = ksNativeAds!!.size
                    // Moving the first ad whose type is not 1 to the front lets it reach ddz2DataList
                    // before the per-batch cap runs out. With holdSeconds 2 and types [1,1,3], the ad
                    // of type 3 would otherwise be skipped. The swap sends the old first ad to
                    // position i, and a batch with no such ad keeps its order.
                    for (i in 0 until size) {
                        if (ksNativeAds[i].interactionType != 1) {
                            Collections.swap(ksNativeAds, i, 0)
                            break
                        }
                    }
                    // At most one ad per batch goes to ddz2DataList, and only while the task is ready.
                    var tempDdz2Ad = false
                    //  按上限把广告分到 ddz2DataList 和 imgItems
                    var cou = 0
                    for (ksNativeAd in ksNativeAds) {
                        Log.e("XXXXXXXX",ksNativeAd.interactionType.toString())
                        if (isTaskReady(this@WelfareAnswerFastAwardActivity)) {
                            // cou caps this batch at holdSeconds, while feedSlotAttempts keeps counting
                            // across batches.
                            if (cou < holdSeconds) {
                                if (!tempDdz2Ad) {
                                    if (ksNativeAd.interactionType != 1) {
                                        ddz2DataList.add(Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),0,false,false,false,ksNativeAd))
                                        cou += 1
                                        feedSlotAttempts += 1
                                        tempDdz2Ad = true
                                    } else {
                                        imgItems.add(ksNativeAd)
                                        cou += 1
                                        feedSlotAttempts += 1
                                    }
                                } else {
                                    imgItems.add(ksNativeAd)
                                    cou += 1
                                    feedSlotAttempts += 1
                                }
                            }
                        } else {
                            // When the task is not ready, every ad up to the cap goes to imgItems.
                            if (cou < holdSeconds) {
                                imgItems.add(ksNativeAd)
                                cou += 1
                                feedSlotAttempts += 1
                            }
                        }
                    }
                    if (index == list.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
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
                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).setList(ddz2DataList)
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
                            loadAwardItem(false, nextIndex, list)
                        }
                    }
                }
            }
        })
    }

    private var adLoaded = true

    val imageItems = arrayListOf<Any>()

    private var MAX_AD_COUNT = 10

    private var ddz2Loaded = true

    private var adEnabled = true

    private var ddz2SecondFlag = true

    /**
     * With a stored config this requests the style-37 express ads. Without ads, once position
     * reaches positions.size it settles which section shows; before that it hands over to
     * bindAnswerList.
     */
    private fun loadExpressAds(position: Int, positions: ArrayList<Int>) {
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!config.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // ads of style 37 are the ones used on this page
                    if (styles[i].style_id == "37") {
                        val style = styles[i]
                        // The loop does not stop at the first match, so with several style-37
                        // entries the last one's ads are used. A null ads list throws.
                        list = styles[i].ads!!
                    }
                }
            }
            var remarks: ArrayList<String> = ArrayList()
            if (list != null) {
                for (ads in list) {
                    // As with styles, the last ad with id "2" wins. A null remark or code throws.
                    if (ads.ad_id == "2") {
                        remarks = ads.remark!!
                        code = ads.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // one request per remark code, the last one finishes the loading
                    for (index in remarks) {
                        // This adds rather than assigns: three remarks with MAX_AD_COUNT 10 raise
                        // answerCount by 30 on top of its current value.
                        answerCount += MAX_AD_COUNT
                        // The check compares by value, so an earlier remark equal to the last one
                        // is also sent with true.
                        if (index == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadNativeAds2(position, positions, index, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadNativeAds2(position, positions, index, false)
                            }
                        }
                    }
                    // Returning here skips the single-code request below.
                    return
                }
                // Without remarks, one request is made with the ad's own code, and answerCount is
                // reset to MAX_AD_COUNT.
                answerCount = MAX_AD_COUNT
                loadNativeAds2(position, positions, code, true)
            } else if (position == positions.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                    // The limit view appears only when both lists are empty and all four flags are
                    // false. Otherwise the empty placeholder shows.
                    if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
                    // Only ddz2DataList is bound. ddz1List only decides which container shows.
                    ddz2Adapter.setList(ddz2DataList)
                }
                if (imgItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgItems)
                }
                // The loading dialog is closed only on this final branch.
                LoadingDialog.cancel()
            } else {
                bindAnswerList(position, positions)
            }
        } else if (position == positions.size) {
            if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
                ddz2Adapter.setList(ddz2DataList)
            }
            if (imgItems.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                imgAdapter2.setList(imgItems)
            }
            LoadingDialog.cancel()
        } else {
            bindAnswerList(position, positions)
        }
    }

    private var loadIndex: Int = 0

    private var loadTotal: Int = 0

    private var taskIndex: Int = 0

    private var taskTotal: Int = 0

    private var awardTotal: Int = 0

    private fun loadNativeAds2(position: Int, pending: ArrayList<Int>, code: String, retry: Boolean) {
        NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
            override fun onNoAD(p0: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                )
                // Only the request whose position equals pending.size finishes the chain, so it
                // alone sets the final layout and closes the loading dialog. Any earlier position
                // hands off to dispatchAdRequest when retry is set, even on no ad, so one empty
                // slot does not stop the chain.
                if (position == pending.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                        // The limit layout shows only when all four flags are false. If any flag
                        // is true, the empty layout shows instead.
                        if (!ddz1Loaded && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            //如果没数据.显示空布局  暂无数据
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        val ddz2Adapter2 = getDdz2Adapter(this@WelfareAnswerFastAwardActivity)
                        ddz2Adapter2.setList(ddz2DataList)
                    }

                    // recycler5 depends only on imgItems, so it can be visible even when the empty
                    // or limit layout is shown.
                    if (imgItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        val imgNewAdapter = getImgNewAdapter(this@WelfareAnswerFastAwardActivity)
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (retry) {
                        dispatchAdRequest(this@WelfareAnswerFastAwardActivity, position, pending)
                    }
                }
            }

            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                //将第一个非下载类广告放在0号位
                for (i in p0.indices) {
                    val nativeUnifiedADData = p0[i]
                    if (!nativeUnifiedADData.isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                var k = 0
                var j = 0
                // 最多一条非下载类广告放入ddz2列表，其余放入图片列表
                var ddz2Added = false
                // Each ad counts toward maxRounds through j. Ads past the quota are dropped and
                // never added to awardTotal. When refreshable, at most one non-download ad goes
                // to ddz2DataList and the others go to imgItems. With maxRounds 3 and [app, web, web,
                // app], the swap gives [web, app, web, app]. The first web goes to ddz2DataList, the
                // app and the second web go to imgItems, the last app is dropped, and awardTotal
                // rises by 3.
                while (k < p0.size) {
                    val t: NativeUnifiedADData = p0[k]
                    Log.e("XXXXXXXXXXgdt", "" + t.isAppAd)
                    Log.e("XXXXXXXXXXgdt", t.title)
                    if (getRefreshable(this@WelfareAnswerFastAwardActivity)) {
                        if (j < maxRounds) {
                            if (!ddz2Added) {
                                if (!t.isAppAd) {
                                    ddz2DataList.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            0,
                                            false,
                                            false,
                                            false,
                                            t
                                        )
                                    )
                                    awardTotal += 1
                                    ddz2Added = true
                                } else {
                                    imgItems.add(t)
                                    awardTotal += 1
                                }
                            } else {
                                imgItems.add(t)
                                awardTotal += 1
                            }
                            j++
                        }
                    } else {
                        // When not refreshable, ddz2DataList gets nothing from this batch, so the ddz2
                        // list only shows if ddz1List or ddz2DataList already holds items.
                        if (j < maxRounds) {
                            imgItems.add(t)
                            awardTotal += 1
                            j++
                        }
                    }
                    k++
                }
                if (position == pending.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                        if (!ddz1Loaded && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            //如果没数据.显示空布局  暂无数据
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        val ddz2Adapter2 = getDdz2Adapter(this@WelfareAnswerFastAwardActivity)
                        ddz2Adapter2.setList(ddz2DataList)
                    }

                    if (imgItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        val imgNewAdapter = getImgNewAdapter(this@WelfareAnswerFastAwardActivity)
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (retry) {
                        dispatchAdRequest(this@WelfareAnswerFastAwardActivity, position, pending)
                    }
                }
            }
        }).loadData(10)

    }

    /**
     * Refills a single ddz2 slot at position from one request. Extra ads are appended to the image
     * adapter.
     */
    private fun loadExpressAd2(position: Int) {
        LoadingDialog.show(this)
        val list = ArrayList<Any>()
        var read: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!read.isNullOrEmpty()) {
            var adid = ""
            val adsConfigIndexBean = JsonUtils.fromJson(read, AdConfig2Data.BusData::class.java)
            var mGeneralsBeans: ArrayList<AdConfig2Data.Ads>? = null
            val ccGeneralData = adsConfigIndexBean.styles
            if (null != ccGeneralData) {
                // If more than one style has id "37", the last match wins. The same holds for
                // ad_id "2" below.
                for (i in ccGeneralData.indices) {
                    if ("37" == ccGeneralData[i].style_id) {
                        ccGeneralData[i]
                        mGeneralsBeans = ccGeneralData[i].ads!!
                    }
                }
            }
            if (null != mGeneralsBeans) {
                for (i in mGeneralsBeans.indices) {
                    if ("2" == mGeneralsBeans[i].ad_id) {
                        adid = mGeneralsBeans[i].code!!
                    }
                }
            }

            val nativeUnifiedAD =
                NativeUnifiedAD(this, adid, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        // The dialog is cancelled first in both callbacks, so it closes whatever
                        // the result.
                        LoadingDialog.cancel()
                        //将第一个非下载类广告放在0号位
                        for (i in p0.indices) {
                            val nativeUnifiedADData = p0[i]
                            if (!nativeUnifiedADData.isAppAd) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }
                        var j = 0
                        for (t in p0) {
                            Log.e("XXXXXXXXXXgdt", "" + t.isAppAd)
                            Log.e("XXXXXXXXXXgdt", t.title)
                            if (getRefreshable(this@WelfareAnswerFastAwardActivity)) {
                                // j caps replacements at one, so only the first non-download ad
                                // replaces data[position].
                                if (j < 1) {
                                    if (!t.isAppAd) {
                                        // position must be a valid index of the ddz2 adapter's
                                        // data, and that item must be a Ddz2Data, for the casts
                                        // below to hold.
                                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            position,
                                            false,
                                            false,
                                            false,
                                            t
                                        )
                                        j++
                                    } else {
                                        // awardTotal is shared with the first load, so ads that
                                        // earlier requests already counted limit what is added
                                        // here.
                                        if (awardTotal <= maxRounds) {
                                            list.add(t)
                                            awardTotal += 1
                                        }
                                    }
                                } else {
                                    if (awardTotal <= maxRounds) {
                                        list.add(t)
                                        awardTotal += 1
                                    }
                                }
                            } else {
                                if (awardTotal <= maxRounds) {
                                    list.add(t)
                                    awardTotal += 1
                                }
                            }
                        }
                        // j is still 0 when no non-download ad came back or refresh is off. The
                        // slot is then marked isNull with its countdown stopped, the same as on no
                        // ad.
                        if (j == 0) {
                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position].isCountDown = false
                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position].isNull = true
                        }
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(position)
                        // Ads are appended, not swapped in, so earlier image items stay.
                        getImgNewAdapter(this@WelfareAnswerFastAwardActivity).addData(list)
                    }

                    override fun onNoAD(p0: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                        )
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position].isCountDown = false
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position].isNull = true
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(position)
                    }
                })
            nativeUnifiedAD.loadData(10)
        }
    }

    private var stateValue = 0
    var ddz1Done = 0

    private var extraValue = 0

    private var img_adapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private val img_data = ArrayList<Any>()

    var batchSize = 5

    private var ddz2_adapter2 = WelfareFastAwardDdz2AnswerAdapter(ArrayList())

    private val ddz1_list = ArrayList<Ddz1Data>()

    private val ddz2_data_list = ArrayList<Ddz2Data>()

    private var isTaskReady = true

    private fun loadExpressAd3(b: Int) {
        LoadingDialog.show(this)
        val c = ArrayList<Any>()
        var ads: MutableList<AdConfig2Data.Ads>? = null
        val s: String? = SPUtils.getInstance().get<Any>("ad_express_dialog_new", "") as String?
        if (s != null && s.isNotEmpty()) {
            val adConfigResp2: AdConfig2Data.BusData =
                JsonUtils.fromJson<AdConfig2Data.BusData>(s, AdConfig2Data.BusData::class.java)
            if (adConfigResp2.styles != null) {
                for (numberBean in adConfigResp2.styles!!) {
                    // Every style is scanned, so if "37" occurs more than once, the last match
                    // supplies the ads.
                    if (numberBean.style_id == "37") {
                        ads = numberBean.ads!!
                    }
                }
            }
            var code: String = ""
            if (ads != null) {
                for (ads1 in ads) {
                    if (ads1.ad_id == "5") {
                        code = ads1.code!!
                    }
                }
            }
            // This needs a matching ad entry whose code parses as a Long.
            var b1: Long = code.toLong()
            val builder: KsScene = KsScene.Builder(b1)
                .adNum(5)
                .build()
            val loadManager = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(builder, object : KsLoadManager.NativeAdListener {
                    override fun onError(p0: Int, p1: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorks--->",p0.toString())
                        Log.e("onADLoadErrorks--->",p1!!)
                        // On a load error, slot b stops its countdown and is flagged empty, so the
                        // row can redraw without an ad.
                        ddz2Adapter2.data.get(b).countDown = false
                        ddz2Adapter2.data.get(b).isNull = true
                        ddz2Adapter2.notifyItemChanged(b)
                    }

                    override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                        LoadingDialog.cancel()
                        if (!p0.isNullOrEmpty()) {
                            val size = p0!!.size
                            for (i1 in 0 until size) {
                                // Move the first ad whose interaction type isn't 1 to the front
                                if(p0.get(i1).getInteractionType() != 1){
                                    // The swap puts the first ad with an interaction type other
                                    // than 1 at index 0, so the forEach below reaches it first and
                                    // it fills slot b. If every ad is type 1, the order is
                                    // unchanged and count stays 0.
                                    Collections.swap(p0, i1, 0)
                                    break
                                }
                            }

                            var count = 0

                            p0.forEach { ksnativeads ->
                                Log.e("XXXXXXXX",ksnativeads.getInteractionType().toString())
                                if (isTaskReady) {
                                    // Only one ad (count < 1) replaces slot b. Every later ad, and
                                    // every type-1 ad, goes to the image list c instead.
                                    if (count < 1) {
                                        if (ksnativeads.getInteractionType() != 1) {
                                            ddz2Adapter2.data.set(
                                                b,
                                                Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                                    AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                                    b,
                                                    false,
                                                    false,
                                                    false,
                                                    ksnativeads
                                                )
                                            )
                                            count = count + 1
                                        } else {
                                            // The check is <= rather than <, so imgAdCount can end
                                            // one past imgAdMax before ads stop being added.
                                            if (imgAdCount <= holdSeconds) {
                                                c.add(ksnativeads)
                                                imgAdCount = imgAdCount + 1
                                            }
                                        }
                                    } else {
                                        if (imgAdCount <= holdSeconds) {
                                            c.add(ksnativeads)
                                            imgAdCount = imgAdCount + 1
                                        }
                                    }
                                } else {
                                    if (imgAdCount <= holdSeconds) {
                                        c.add(ksnativeads)
                                        imgAdCount = imgAdCount + 1
                                    }
                                }
                            }
                            if(count == 0){
                                // No usable ad: stop the countdown and mark the item empty
                                ddz2Adapter2.data.get(b).countDown = false
                                ddz2Adapter2.data.get(b).isNull = true
                            }
                            // This is called even when slot b was replaced, so the new Ddz2Data is
                            // drawn.
                            ddz2Adapter2.notifyItemChanged(b)
                            imgAdapter2.addData(c)
                        } else {
                            // No ad loaded: stop the countdown and mark the item empty
                            ddz2Adapter2.data.get(b).countDown = false
                            ddz2Adapter2.data.get(b).isNull = true
                            ddz2Adapter2.notifyItemChanged(b)
                        }
                    }
                })
            }
        }
    }

    private fun showNextAd(b:Int,c: ArrayList<Int>) {
        // b1 is the index of the next item, passed on when this one has no ads to load.
        val b1 = b + 1
        var ads: MutableList<AdConfig2Data.Ads>? = null
        val s: String? = SPUtils.getInstance().get<Any>("ad_express_dialog_new", "") as String?
        if(s == null || s.length == 0){
            // b equal to c.size means every item has been handled. The page state is settled here
            // instead of loading another item.
            if(b == c.size){
                if ((ddz1List.isNotEmpty() ||  ddz2DataList.isNotEmpty())) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)

                    findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.VISIBLE)
                    ddz2Adapter2.setList(ddz2DataList)
                } else {
                    // The limit panel shows only when all four flags are false. Any other empty
                    // case shows the plain empty panel.
                    if(!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag){
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                    }
                }

                // The image list stays hidden when no image ads were collected.
                if (imgItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.GONE)
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.VISIBLE)
                    imgAdapter2.setList(imgItems)
                }
                // The dialog is closed only on this final branch. Other branches move on to the
                // next item.
                LoadingDialog.cancel()


            }
            else{
                // With no ad config stored, the next index b + 1 is loaded straight away, with no
                // ad request.
                loadAwardItem(false, b1, c)
            }
        }
        else{
            val adConfigResp2: AdConfig2Data.BusData =
                JsonUtils.fromJson<AdConfig2Data.BusData>(s, AdConfig2Data.BusData::class.java)

            if (adConfigResp2.styles != null) {
                for (numberBean in adConfigResp2.styles!!) {
                    if (numberBean.style_id == "37") {
                        ads = numberBean.ads!!
                    }
                }
            }
            var codeList: MutableList<String> = ArrayList()
            var code: String = ""
            if (ads != null) {
                for (ads1 in ads) {
                    if (ads1.ad_id == "5") {
                        // The last ad with ad_id "5" wins, and both its remark list and its code
                        // are taken from it.
                        codeList = ads1.remark!!
                        code = ads1.code!!
                    }
                }

                if (codeList.isNotEmpty()) {
                    for (s1 in codeList) {
                        // Each remark code adds one batch. For example, 3 codes with batchSize 5
                        // raise ddz1Done by 15.
                        ddz1Done += batchSize
                        // This compares by value, so an earlier entry equal to the last code is
                        // also loaded with the final flag true.
                        if(s1 == codeList.get(codeList.size - 1)){
                            // Every load is posted during the same pass with the same 200 ms
                            // delay. They all fire about 200 ms from now rather than 200 ms apart.
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadNativeAds(b,c,s1,true)
                            }
                        }
                        else{
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadNativeAds(b,c,s1,false)
                            }
                        }
                    }
                }
                else {
                    // With no remark codes, ddz1Done is set rather than added to, so it becomes
                    // exactly one batch (5).
                    ddz1Done = batchSize

                    loadNativeAds(b,c,code,true)
                }
            }
            else{
                // The config exists but has no style "37" entry, so this follows the same path as
                // having no config.
                if(b == c.size){
                    if ((ddz1List.isNotEmpty() ||  ddz2DataList.isNotEmpty())) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.VISIBLE)
                        ddz2Adapter2.setList(ddz2DataList)
                    } else {
                        if(!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                        }
                    }

                    if (imgItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.GONE)
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.VISIBLE)
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                }
                else{
                    loadAwardItem(false, b1, c)
                }

            }
        }
    }

    var adShowingCount = 0
    var answerProgress = 0


    private fun requestRewardAd() {
        AdDisplayHelper().showAd(
            this,
            AdConfigProvider.getAdConfig(),
            AdDisplayListener()
        )
    }


    /**
     * 加载百度插屏广告
     */
    private fun loadBaiduInterstitial(b: Activity, code: String) {
        val adInterstitial = ExpressInterstitialAd(b, code)
        adInterstitial.setLoadListener(object : ExpressInterstitialListener {
            override fun onNoAd(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", errorMsg!!)
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onLpClosed() {
            }

            // The ad counts as open from load, just before show(), until onAdClose lowers
            // pageIndex again. The show time is stored under its own key first.
            override fun onADLoaded() {
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                pageIndex++
                adInterstitial.show(b)
            }


            override fun onVideoDownloadFailed() {
            }


            override fun onADExposed() {

            }

            override fun onADExposureFailed() {
            }

            override fun onAdClick() {
                adLimit++
                Log.e("XXXXXXXXXX", adLimit.toString())
                Log.e("XXXXXXXXXX", answerIndex.toString())
                // The footer goes as soon as the click count reaches answerIndex, before any ad is
                // closed.
                if (adLimit >= answerIndex) {
                    recyclerContainer?.removeView(footerView)
                }
            }

            override fun onAdClose() {
                // Any click at all removes the footer on close, even below answerIndex. Once
                // pageIndex is 0 it is removed regardless.
                if (adLimit > 0) {
                    recyclerContainer?.removeView(footerView)
                }
                // Each close lowers pageIndex. The reward check below runs only when the count is
                // back to 0, so with two ads open the first close at most removes the footer.
                pageIndex--
                // 所有弹出的广告都关闭后再判断是否领奖
                if (pageIndex == 0) {
                    recyclerContainer?.removeView(footerView)
                    // If awardEnabled is false, no click count is checked and only the
                    // warning tip is shown.
                    if (awardEnabled) {
                        // An answerIndex of 0 requires no click, so the awards reload even when
                        // adLimit is 0.
                        if (answerIndex == 0) {
                            requestAnswerAward()
                        } else {
                            if (adLimit == 0) {

                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                // The tip hides after 3 × 1000 = 3000 ms, the same delay every
                                // message here uses.
                                postDelayed(3 * 1000) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                // Clicks must reach answerIndex. With answerIndex 2, one click
                                // shows the "not enough" tip and two clicks reload the awards.
                                if (adLimit < answerIndex) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    requestAnswerAward()
                                }
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3 * 1000) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onAdFailed(errorCode: Int, errorMsg: String?) {
                Log.e("adUtilsbaidu", errorCode.toString())
                Log.e("adUtilsbaidu", errorMsg!!)
            }
        })
        adInterstitial.load()
    }

    /**
     * 加载穿山甲全屏视频广告
     */
    private fun loadTtFullScreenAd(b: Activity, csjCodeId: String) {
        val adManager = TTAdManagerHolder.getAdManager()
        val mTTAdNative = adManager?.createAdNative(b)
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(csjCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $message")
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {

                }

                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    // The video is shown as soon as it is cached, and the interaction listener is
                    // attached right after this call.
                    ttFullScreenVideoAd?.showFullScreenVideoAd(
                        b,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS, null
                    )
                    ttFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                            // This path raises pageIndex in onAdShow rather than on load, so a
                            // video that is cached but never shown leaves the count unchanged.
                            pageIndex++

                        }

                        override fun onAdVideoBarClick() {
                            adLimit++
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            Log.e("XXXXXXXXXX", answerIndex.toString())
                            if (adLimit >= answerIndex) {
                                recyclerContainer?.removeView(footerView)
                            }

                        }

                        override fun onVideoComplete() {
                        }

                        // This repeats the Baidu close handling. Both paths share pageIndex and
                        // adLimit, so clicks on either ad count toward answerIndex.
                        override fun onAdClose() {
                            if (adLimit > 0) {
                                recyclerContainer?.removeView(footerView)
                            }
                            pageIndex--
                            // 所有弹出的广告都关闭后再判断是否领奖
                            if (pageIndex == 0) {
                                recyclerContainer?.removeView(footerView)
                                if (awardEnabled) {
                                    if (answerIndex == 0) {
                                        requestAnswerAward()
                                    } else {
                                        if (adLimit == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3 * 1000) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            if (adLimit < answerIndex) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3 * 1000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                requestAnswerAward()
                                            }
                                        }
                                    }

                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3 * 1000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }

                            }
                        }

                        override fun onSkippedVideo() {

                        }


                    })
                }


            })
    }

    private var active = true

    private fun loadKsInterstitial(activity: Activity, code: String) {
        val ksScene =
            KsScene.Builder(code.toLongOrNull() ?: return).adNum(1).build()
        val ksLoadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        ksLoadManager?.loadInterstitialAd(ksScene, object : KsLoadManager.InterstitialAdListener {
            override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                if (adList != null) {
                    val ksVideoPlayConfig = KsVideoPlayConfig.Builder().build()
                    adList[0].setAdInteractionListener(object :
                        KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            adLimit++
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            Log.e("XXXXXXXXXX", answerIndex.toString())
                            if (adLimit >= answerIndex) {
                                recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                            }
                        }

                        override fun onAdClosed() {
                            if (adLimit > 0) {
                                recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                            }
                            pageIndex--
                            if (pageIndex == 0) {
                                recyclerContainer?.removeView(footerView)
                                if (awardEnabled) {
                                    if (answerIndex == 0) {
                                        requestAnswerAward()
                                    } else {
                                        if (adLimit == 0) {
                                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else if (adLimit < answerIndex) {
                                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                        } else {
                                            requestAnswerAward()
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                }
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            pageIndex++
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onSkippedAd() {
                        }

                        override fun onVideoPlayEnd() {
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                        }

                        override fun onVideoPlayStart() {
                        }

                    })
                    adList[0].showInterstitialAd(activity, ksVideoPlayConfig)
                }
            }

            override fun onError(code: Int, msg: String?) {
                Log.e("adUtilsks", code.toString())
                if (msg == null) {
                    throw NullPointerException()
                } else {
                    Log.e("adUtilsks", msg)
                }
            }

            override fun onRequestResult(count: Int) {
            }
        })
    }


    private fun loadGdtInterstitial(activity: Activity, code: String) {
        var iad: UnifiedInterstitialAD? = null
        iad = UnifiedInterstitialAD(
            activity,
            code /*广告ID*/,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                    pageIndex++
                    iad?.show()
                }

                override fun onVideoCached() {}

                override fun onNoAD(adError: AdError?) {
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + adError?.errorCode + "error msg:" + adError?.errorMsg)
                }

                override fun onADOpened() {}

                override fun onADExposure() {
                    Log.e("XXXXXXXXXgdt", "expos")
                }

                override fun onADClicked() {
                    adLimit++
                    Log.e("XXXXXXXXXX", adLimit.toString())
                    Log.e("XXXXXXXXXX", answerIndex.toString())
                    if (adLimit >= answerIndex) {
                        recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                    }
                }

                override fun onADLeftApplication() {}

                override fun onADClosed() {
                    if (adLimit > 0) {
                        recyclerContainer?.removeView(this@WelfareAnswerFastAwardActivity.footerView)
                    }
                    pageIndex--
                    if (pageIndex == 0) {
                        recyclerContainer?.removeView(footerView)
                        if (awardEnabled) {
                            if (answerIndex == 0) {
                                requestAnswerAward()
                            } else {
                                if (adLimit == 0) {
                                    findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else if (adLimit < answerIndex) {
                                    findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                } else {
                                    requestAnswerAward()
                                }
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) { findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                        }
                    }
                }

                override fun onRenderSuccess() {
                }

                override fun onRenderFail() {
                }
            }
        )

        val builder = VideoOption.Builder()
        val option: VideoOption = builder.build()
        val option1: VideoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad.setVideoOption(option1)
        iad.loadAD()
    }

    private var expressRetryCount = 0

    private fun startScaleAnimation(iv: ImageView) {
        // Pivot type 1 with 0.5 scales around the view's own centre, shrinking to 90% over 800 ms.
        // It then reverses back and repeats forever, and fillAfter keeps the last frame if the
        // animation is cancelled.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    private fun startTextScaleAnimation(iv: TextView) {
        // Same pulse as the ImageView version, applied to a TextView.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }

    private fun showRewardAd(context: Context?) {
        // Reset on each call and captured by the listener below, so a reward from an earlier ad
        // never carries into this one. Close handlers request the award only when a reward
        // callback set it first.
        var isReward = false
        LoadingDialog.show(context)

        // The context must be an Activity; the cast throws for any other Context, including null.
        val load = AdLoader(context as Activity)
        load.setLoadCallback(AdLoadReportListener())
        load.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // Only the Sigmob path depends on the info it receives. The other networks' reward
                // callbacks set the flag unconditionally.
                isReward = windRewardInfo?.isReward()!!
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onCsjReward() {
                // The Csj reward callback also closes the dialog, which the other reward callbacks
                // leave alone.
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                // Every show callback closes the loading dialog and reloads the page once the ad
                // is on screen.
                reloadPage(this@WelfareAnswerFastAwardActivity)

            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                reloadPage(this@WelfareAnswerFastAwardActivity)
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
                // The award is requested only after a reward callback fired before close. The last
                // argument is 1 only when ddz2Enabled and isHighSpeedReward are both true,
                // otherwise 0.
                if(isReward){
                    // Each close handler uses one code string for both reportAdComplete and the
                    // second argument of requestAward, and always passes "1" as the first
                    // argument. Keep the pair in step when adding a network.
                    ReportManager.reportAdComplete("1", 1)
                    if (ddz2Enabled) {
                        if (isHighSpeedReward) {
                            requestAnswerAward("1", "1", 1)
                        } else {
                            requestAnswerAward("1", "1", 0)
                        }
                    } else {
                        requestAnswerAward("1", "1", 0)
                    }
                }
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
                if(isReward){
                    ReportManager.reportAdComplete("3", 1)
                    if (ddz2Enabled) {
                        if (isHighSpeedReward) {
                            requestAnswerAward("1", "3", 1)
                        } else {
                            requestAnswerAward("1", "3", 0)
                        }
                    } else {
                        requestAnswerAward("1", "3", 0)
                    }
                }
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
                if(isReward){
                    ReportManager.reportAdComplete("2", 1)
                    if (ddz2Enabled) {
                        if (isHighSpeedReward) {
                            requestAnswerAward("1", "2", 1)
                        } else {
                            requestAnswerAward("1", "2", 0)
                        }
                    } else {
                        requestAnswerAward("1", "2", 0)
                    }
                }
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
                if(isReward){
                    ReportManager.reportAdComplete("5", 1)
                    if (ddz2Enabled) {
                        if (isHighSpeedReward) {
                            requestAnswerAward("1", "5", 1)
                        } else {
                            requestAnswerAward("1", "5", 0)
                        }
                    } else {
                        requestAnswerAward("1", "5", 0)
                    }
                }
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
                if(isReward){
                    ReportManager.reportAdComplete("6", 1)
                    if (ddz2Enabled) {
                        if (isHighSpeedReward) {
                            requestAnswerAward("1", "6", 1)
                        } else {
                            requestAnswerAward("1", "6", 0)
                        }
                    } else {
                        requestAnswerAward("1", "6", 0)
                    }
                }
            }

            override fun onCsjVideoClick() {
                // A click on any network marks the video as clicked and detaches the view from its
                // container. A null container is skipped.
                isHighSpeedReward = true
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
            }

            override fun onGdtVideoClick() {
                isHighSpeedReward = true
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
            }

            override fun onKsVideoClick() {
                isHighSpeedReward = true
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
            }

            override fun onBaiduVideoClick() {
                isHighSpeedReward = true
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
            }

            override fun onSigmobClick() {
                isHighSpeedReward = true
                val viewGroup = adContainer
                if (viewGroup != null) {
                    viewGroup.removeView(headerView)
                }
            }

            override fun onCsjVideoComplete() {
                // Only the Csj completion callback has an effect. The other networks' completion
                // callbacks do nothing.
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {

            }

            override fun onGdtVideoComplete() {

            }

            override fun onKsVideoComplete() {

            }

            override fun onBaiduVideoComplete() {

            }

            // On failure the loading dialog is closed and a toast is shown. isReward stays false,
            // so no award follows.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        load.loadAd()
    }

    private fun requestAdAwardConfig(showLoading: Boolean, loadHyperReward: Boolean) {
        // These are cleared before the request is sent, so a failed request leaves them at their
        // reset values instead of the previous config's.
        expressRetryCount = 0
        adLimit = 0
        awardEnabled = false
        val body = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        // The sign is the MD5 of the body followed by its length in decimal, e.g. body "{}" is
        // signed as "{}2". It must be computed from the exact string sent in requestBody.
        val headSign = MD5Coder.encode(body + body.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(headSign, requestBody)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
                        // Every field comes from getBusData().getBasic_config() of the same
                        // response. Any null level on that path throws inside onNext, and none of
                        // the setters after the failing one run.
                        floatVideoChance = (respDTO.data.getBusData().getBasic_config().getShi_pin_zhuan().getClick_rate())
                        currentRound = respDTO.data.getBusData().getBasic_config().getDian_dian_zhuan().getDuration()
                        progressStep = respDTO.data.getBusData().getBasic_config().getDian_dian_zhuan().getInterval()
                        secondCounter = respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per()
                        setCurrentAdIndex(this@WelfareAnswerFastAwardActivity,respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getDuration_per())
                        setSelectedPosition(this@WelfareAnswerFastAwardActivity,respDTO.data.getBusData().getBasic_config().getTan_tan_zhuan().getComplete_count())
                        // The stored amount is a product, e.g. duration_per 30 with complete_count
                        // 5 stores 150.
                        awardAmount = respDTO.data.getBusData().getBasic_config().getKan_kan_zhuan().getDuration_per() * respDTO.data.getBusData().getBasic_config().getKan_kan_zhuan().getComplete_count()

                        // This runs before setMaxRounds further down in this same response. Moving
                        // that call above this line changes which value is displayed.
                        findViewById<TextView>(R.id.ddz_duration).text = maxRounds.toString()

                        // Each reward entry is matched on its (type_id, ad_id) pair, and entries
                        // that match nothing are ignored. If a pair repeats, the later entry
                        // overwrites both the stored coin and the flag. For most pairs the flag is
                        // true exactly when can is 0.
                        for (i in respDTO.data.getBusData().getRewards()) {
                            if (i.getType_id() == 2 && i.getAd_id() == 1) {

                                setFirstLoad2(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                // The coin is stored under one preference key per ad_id, so later
                                // readers pick it up by key, not from this response.
                                SPUtils.getInstance().put("key_fast_award_amount1_csj", i.getCoin())

                            }

                            if (i.getType_id() == 2 && i.getAd_id() == 2) {
                                active = i.getCan() == 0
                                SPUtils.getInstance().put("key_fast_award_amount1_gdt", i.getCoin())

                            }
                            if (i.getType_id() == 2 && i.getAd_id() == 3) {
                                setCountingDown(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                SPUtils.getInstance().put("key_fast_award_amount1_ks", i.getCoin())
                            }
                            if (i.getType_id() == 2 && i.getAd_id() == 4) {
                                setCanShowAd(this@WelfareAnswerFastAwardActivity, i.getCan() == 0)
                                SPUtils.getInstance().put("key_fast_award_amount1_bd", i.getCoin())
                            }

                            if (i.getType_id() == 1 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_spz_coin).text = i.getCoin()
                            }

                            if (i.getType_id() == 4 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_ttz_coin).text = i.getCoin()
                            }

                            if (i.getType_id() == 5 && i.getAd_id() == 1) {
                                findViewById<TextView>(R.id.tv_kkz_coin).text = i.getCoin()
                            }


                            if (i.getType_id() == 3 && i.getAd_id() == 1) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", i.getCoin())
                                ddz1Loaded = i.getCan() == 0

                            }

                            if (i.getType_id() == 3 && i.getAd_id() == 2) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", i.getCoin())
                                ddz2Loaded = i.getCan() == 0
                            }

                            if (i.getType_id() == 3 && i.getAd_id() == 3) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", i.getCoin())
                                // This pair writes the field on this class rather than going
                                // through a setter like its siblings.
                                adEnabled = i.getCan() == 0
                            }
                            if (i.getType_id() == 3 && i.getAd_id() == 4) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", i.getCoin())

                                // For can values 0, 1 and 3 the flag is true, and for 2 it is
                                // false. Any other value leaves the previous setting untouched.
                                when (i.getCan()) {

                                    0 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                    1 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                    2 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, false)
                                    }
                                    3 -> {
                                        setFirstLoad(this@WelfareAnswerFastAwardActivity, true)
                                    }
                                }
                            }
                        }

                        val basicConfig = respDTO.data.getBusData().getBasic_config()
                        questionLimit = basicConfig.getHyper_reward().getChuanShanJia_request_count()
                        batchSize = basicConfig.getHyper_reward().getGuangDianTong_request_count()
                        adMaxRetry = (basicConfig.getHyper_reward().getKuaiShou_request_count())
                        answerLimit = basicConfig.getHyper_reward().getBaiDu_request_count()
                        retryCount = basicConfig.getHyper_reward().getInterval()
                        // The award index is always reset to 1 on each config load.
                        awardIndex = 1
                        startDelay = basicConfig.getDian_dian_zhuan().getChuanShanJia_request_count()
                        maxRounds = basicConfig.getDian_dian_zhuan().getGuangDianTong_request_count()
                        holdSeconds = basicConfig.getDian_dian_zhuan().getKuaiShou_request_count()
                        countdownSeconds = basicConfig.getDian_dian_zhuan().getBaiDu_request_count()

                        // The dialog is shown whenever showLoading is true, but continueLoad runs
                        // only when loadHyperReward is also true.
                        if (showLoading) {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            if (loadHyperReward) {
                                dispatchItem(true, 1, basicConfig.getHyper_reward().getSort_res())
                            }
                        }

                        // Listeners are replaced on every successful response. Each one captures
                        // that response's basicConfig, so a refresh always uses the latest
                        // sort_res.
                        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            dispatchItem(true, 1, basicConfig.getHyper_reward().getSort_res())

                        }

                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@WelfareAnswerFastAwardActivity)
                            updateItems(this@WelfareAnswerFastAwardActivity, true, 1, basicConfig.getDian_dian_zhuan().getSort_res())
                        }

                    }


                })

    }

    private var adLoaded2 = true

    private var answerIndex = 0

    private var adLoading = false
    var delayAccumulator = 0

    private var floatingWindow1: FloatingWindow1? = null

    private var floatingWindow3: FloatingWindow3? = null

    // 加载广告列表
    private fun loadAdList(
        mDDzAnswerAdapter: WelfareFastAward2AnswerAdapter,
        adList: ArrayList<WelfareAdTypeData>
    ) {
        // The award config is requested only while the stored amount is still "0". Any other
        // stored value fills the adapter at once, with no network call.
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj",
                "0") as String? == "0"
        ) {
            val params = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getAdAwardNewConfig(
                    MD5Coder.encode(
                        params + params.length
                    ),
                    RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType), params
                    )
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RewardListSubscriber(mDDzAnswerAdapter, adList))
        } else {
            mDDzAnswerAdapter.setList(adList)
        }

    }

    private fun loadNativeAdStyle44(ddz2Index: Int) {
        // The dialog is cancelled in both onADLoaded and onNoAD.
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var mAdCodeID = ""
        // When nothing is stored under "ad_express_dialog_new", no ad is requested.
        val gdtAdConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!gdtAdConfig.isNullOrEmpty()) {
            val buayerAdData: AdConfig2Data.BusData =
                JsonUtils.fromJson(gdtAdConfig, AdConfig2Data.BusData::class.java)
            var styleAds: ArrayList<AdConfig2Data.Ads>? = null
            val buyerStyles = buayerAdData.getStyles()
            if (buyerStyles != null) {
                // There is no break, so when several styles have id "44" the last one wins. If
                // none match, styleAds stays null and mAdCodeID stays "".
                for (i in buyerStyles.indices) {
                    if (buyerStyles[i].getStyle_id() == "44") {
                        styleAds = buyerStyles[i].getAds()!!
                    } else {
                        continue
                    }
                }
            }
            if (styleAds != null) {
                for (i in styleAds!!.indices) {
                    // The last entry with ad id "2" wins. With no match, the ad is requested with
                    // an empty code ID.
                    if (styleAds[i].getAd_id() == "2") {
                        mAdCodeID = styleAds[i].getCode()!!
                    } else {
                        continue
                    }
                }
            }
            NativeUnifiedAD(
                this,
                mAdCodeID, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // Move the first app ad to the front of the list
                        for (i in list.indices) {
                            if (list[i].isAppAd()) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var adCount = 0
                        for (data in list) {
                            Log.e("XXXXXXXXXXgdt", data.isAppAd().toString())
                            Log.e("XXXXXXXXXXgdt", data.getTitle())
                            if (getActive(this@WelfareAnswerFastAwardActivity)) {
                                // Only one ad fills the slot at ddz2Index. adCount goes above 0
                                // only when an ad has been placed there, and every later ad goes
                                // through the limit check instead.
                                if (adCount < 1) {
                                    if (data.isAppAd()) {
                                        // When awardIndex is 0, the app ad takes the slot
                                        // without the installed-app check.
                                        if (awardIndex == 0) {
                                            // Replaces the slot item with a new WelfareAdTypeData
                                            // wrapping this ad. Its first argument repeats
                                            // ddz2Index.
                                            answerAdapter.data[ddz2Index] =
                                                WelfareAdTypeData(ddz2Index, false, false, true, data)
                                        } else {
                                            // 获取已安装的app
                                            val packageNameList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                            // Installed apps are matched by appMiitInfo.appName
                                            // against the name list from AppInfoUtils. An ad for
                                            // an app not in that list fills the slot.
                                            if (!packageNameList.contains(data.appMiitInfo.appName)) {
                                                answerAdapter.data[ddz2Index] =
                                                    WelfareAdTypeData(ddz2Index, false, false, true, data)
                                            } else {
                                                // An app ad whose app is already installed never
                                                // takes the slot. The continue below skips
                                                // adCount++, so the next ad in the list can still
                                                // fill it.
                                                if (awardLimit
                                                    > MAX_AD_COUNT
                                                ) {
                                                    // Ads are appended only while awardLimit is not
                                                    // greater than getDoneAwards(), and each append
                                                    // raises the limit by 1. For example, with limit 3
                                                    // and done 4, two ads are added (3→4→5) and the rest
                                                    // are skipped.
                                                    continue
                                                } else {
                                                    adList.add(data)
                                                    awardLimit = awardLimit + 1
                                                }
                                                continue
                                            }
                                        }
                                        adCount++
                                    } else {
                                        if (awardLimit
                                            > MAX_AD_COUNT
                                        ) {
                                            continue
                                        } else {
                                            adList.add(data)
                                            awardLimit = awardLimit + 1
                                        }
                                    }
                                } else {
                                    if (awardLimit
                                        > MAX_AD_COUNT
                                    ) {
                                        continue
                                    } else {
                                        adList.add(data)
                                        awardLimit = awardLimit + 1
                                    }
                                }
                            } else {
                                // When the page is not active, no ad takes the slot. Every ad goes
                                // through the limit check into adList, so adCount stays 0 and the
                                // slot is marked empty.
                                if (awardLimit > MAX_AD_COUNT) {
                                    continue
                                } else {
                                    adList.add(data)
                                    awardLimit = awardLimit + 1
                                }
                            }
                        }
                        // No ad reached the slot, so its item is marked empty and its countdown is
                        // stopped. The item at ddz2Index in the answer list is updated.
                        if (adCount == 0) {
                            answerAdapter.data[ddz2Index].countDown =
                                false
                            answerAdapter.data[ddz2Index].isNull =
                                true
                        }
                        answerAdapter.notifyItemChanged(
                            ddz2Index
                        )
                        // Ads that did not take the slot are appended to the image list after the
                        // slot row is refreshed.
                        imgAdapter.addData(adList)
                    }

                    // Failure leaves the slot in the same empty, non-counting state as a load that
                    // placed nothing.
                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                        )
                        answerAdapter.data[ddz2Index].countDown =
                            false
                        answerAdapter.data[ddz2Index].isNull =
                            true
                        answerAdapter.notifyItemChanged(
                            ddz2Index
                        )
                    }
                })
                .loadData(/*adCount = */
                    10
                )
        }
    }

    /**
     * This matches loadNativeAdStyle44 with three differences: style id "40", false for the fourth
     * WelfareAdTypeData argument, and the getPendingAward/getAwardAmount pair as the limit
     * counters.
     */
    private fun loadNativeAdStyle40(ddz2Index: Int) {
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var mAdCodeID = ""
        val gdtAdConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!gdtAdConfig.isNullOrEmpty()) {
            val buayerAdData: AdConfig2Data.BusData =
                JsonUtils.fromJson(gdtAdConfig, AdConfig2Data.BusData::class.java)
            var styleAds: ArrayList<AdConfig2Data.Ads>? = null
            val buyerStyles = buayerAdData.getStyles()
            if (buyerStyles != null) {
                for (i in buyerStyles.indices) {
                    if (buyerStyles[i].getStyle_id() == "40") {
                        styleAds = buyerStyles[i].getAds()!!
                    } else {
                        continue
                    }
                }
            }
            if (styleAds != null) {
                for (i in styleAds!!.indices) {
                    if (styleAds[i].getAd_id() == "2") {
                        mAdCodeID = styleAds[i].getCode()!!
                    } else {
                        continue
                    }
                }
            }
            NativeUnifiedAD(
                this,
                mAdCodeID, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // Move the first app ad to the front of the list
                        for (i in list.indices) {
                            if (list[i].isAppAd()) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var adCount = 0
                        for (data in list) {
                            Log.e("XXXXXXXXXXgdt", data.isAppAd().toString())
                            Log.e("XXXXXXXXXXgdt", data.getTitle())
                            if (getActive(this@WelfareAnswerFastAwardActivity)) {
                                if (adCount < 1) {
                                    if (data.isAppAd()) {
                                        if (awardIndex == 0) {
                                            // Replaces the slot item with a wrapper built with
                                            // false as the fourth argument, where style 44 passes
                                            // true.
                                            answerAdapter.data[ddz2Index] =
                                                WelfareAdTypeData(ddz2Index, false, false, false, data)
                                        } else {
                                            // 获取已安装的app
                                            val packageNameList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                            // An app ad for an app not in the installed-name list
                                            // fills the slot. An installed one goes through the
                                            // limit check and never counts toward adCount.
                                            if (!packageNameList.contains(data.appMiitInfo.appName)) {
                                                answerAdapter.data[ddz2Index] =
                                                    WelfareAdTypeData(ddz2Index, false, false, false, data)
                                            } else {
                                                // Ads are appended only while pendingAward is
                                                // not greater than awardAmount, and each append
                                                // raises the pending count by 1. With 2 and 3, two
                                                // ads are added (2→3→4).
                                                if (pendingAward
                                                    > awardAmount
                                                ) {
                                                    continue
                                                } else {
                                                    adList.add(data)
                                                    pendingAward = pendingAward + 1
                                                }
                                                continue
                                            }
                                        }
                                        adCount++
                                    } else {
                                        if (pendingAward
                                            > awardAmount
                                        ) {
                                            continue
                                        } else {
                                            adList.add(data)
                                            pendingAward = pendingAward + 1
                                        }
                                    }
                                } else {
                                    if (pendingAward
                                        > awardAmount
                                    ) {
                                        continue
                                    } else {
                                        adList.add(data)
                                        pendingAward = pendingAward + 1
                                    }
                                }
                            } else {
                                if (pendingAward > awardAmount) {
                                    continue
                                } else {
                                    adList.add(data)
                                    pendingAward = pendingAward + 1
                                }
                            }
                        }
                        // No ad reached the slot, so it is marked empty and its countdown is
                        // stopped.
                        if (adCount == 0) {
                            answerAdapter.data[ddz2Index].countDown =
                                false
                            answerAdapter.data[ddz2Index].isNull =
                                true
                        }
                        answerAdapter.notifyItemChanged(
                            ddz2Index
                        )
                        imgAdapter.addData(adList)
                    }

                    // A failed load marks the slot empty and non-counting, the same as a load that
                    // placed nothing.
                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                        )
                        answerAdapter.data[ddz2Index].countDown =
                            false
                        answerAdapter.data[ddz2Index].isNull =
                            true
                        answerAdapter.notifyItemChanged(
                            ddz2Index
                        )
                    }
                })
                .loadData(/*adCount = */
                    10
                )
        }
    }


    // Fills the adapter with the given list once the award config request finishes
    private class RewardListSubscriber(
        val mDDzAnswerAdapter: WelfareFastAward2AnswerAdapter,
        val adList: ArrayList<WelfareAdTypeData>
    ) : Observer<Any> {
        override fun onSubscribe(disposable: Disposable) {
        }

        /**
         * The response body is ignored. Its arrival only triggers showing the prepared list.
         */
        override fun onNext(result: Any) {
            mDDzAnswerAdapter.setList(adList)
        }

        /**
         * A failed config request still fills the adapter with the same list, so the page is never
         * left empty by this call.
         */
        override fun onError(e: Throwable) {

            mDDzAnswerAdapter.setList(adList)
        }

        override fun onComplete() {
        }

    }


    private var expressAdCount = 0

    private var countdownProgress = 0

    private var adCount3 = 0

    private var adCount4 = 0

    /**
     * The amount added to expressAdCount and countdownProgress for each code.
     */
    private var adCountStep = 10

    private val adObjectList = ArrayList<Any>()

    /**
     * 800 ms in total.
     */
    var delayMillis = 300L + 500L


    /**
     * 插屏广告
     */
    private fun showExpressAd(position:Int,ids:ArrayList<Int>){
        val expressAdString = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!expressAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(expressAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "40" wins. Its ads must be non-null or this throws.
                    if (style.style_id == "40") {
                        ads = it[i].ads!!
                    }
                }
            }
            val adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    // The last entry with ad_id "2" wins. Its remark and code must both be
                    // non-null or this throws.
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }
                if (remarkList.isNotEmpty()) {
                    //逐个加载代码位，最后一个传 true
                    for (index in remarkList) {
                        // Grows by one adCountStep per code. With the default step of 10, three
                        // codes add 30.
                        expressAdCount += adCountStep
                        // The last code is matched by value, so any earlier entry equal to the
                        // last one also loads with true.
                        if (index == remarkList[remarkList.size - 1]) {
                            // Every code is posted with the same 200 ms delay, so the loads start
                            // together rather than one after another.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds3(position, ids, index, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds3(position,
                                    ids,
                                    index,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // Assigned, not added. With no remark codes, the count is exactly one step.
                    expressAdCount = adCountStep
                    loadNativeAds3(position, ids, androidId, true)
                }
            } else if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                // The loading dialog is closed only once position has reached ids.size.
                LoadingDialog.cancel()
            } else {
                showBannerAd(position,ids)
            }
        }else{
            // With no saved config for this step, the flow is the same as when no style matched.
            if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                   loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                showBannerAd(position,ids)
            }
        }
    }


   /**
     * banner广告
     */
    private fun showBannerAd(position:Int,ids:ArrayList<Int>){
        // The banner step is the last one for a position, so the chain resumes at the following
        // index.
        val nextPosition = position + 1
        val bannerAdString = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!bannerAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(bannerAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "44" wins, as in the express step.
                    if (style.style_id == "44") {
                        ads = it[i].ads!!
                    }
                }
            }
            var adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }
                if (remarkList.isNotEmpty()) {
                    //逐个加载代码位，最后一个传 true
                    for (index in remarkList) {
                        // Same counting as expressAdCount, but for the banner codes.
                        countdownProgress += adCountStep
                        if (index == remarkList[remarkList.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds4(position,
                                    ids,
                                    index,
                                    true
                                )
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNativeAds4(position,
                                    ids,
                                    index,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // Assigned, not added, as in the express step.
                    countdownProgress = adCountStep
                    loadNativeAds4(position, ids, androidId, true)
                }
            } else if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                // Continues with the next item. The chain ends only when a step sees position ==
                // ids.size.
                dispatchItem(false,nextPosition,ids)
            }
        }else{
            if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false,nextPosition,ids)
            }
        }
    }


    //开启倒计时
    private fun startCountdown(){
        adCount2 =0
        // The previous timer is disposed so that two intervals never tick into the same counter.
        if (adDisposable2 != null && !adDisposable2!!.isDisposed) {
            adDisposable2?.dispose()
        }
            // When footerView is null these are all null. The ticks still count, but nothing on
            // screen changes.
            val flProgress = footerView?.findViewById<FrameLayout>(R.id.fl_progress)
            val progress =footerView?.findViewById<CircleProgressBar>(R.id.progress)
            val ivNotes =footerView?.findViewById<ImageView>(R.id.iv_notes)
            val tvTips = footerView?.findViewById<TextView>(R.id.tv_tips)
            // The bar runs from 0 to progressMax and advances by one per second.
            progress?.setMax(progressMax)
            // The first tick comes after one second, so adCount2 is already 1 on the first pass.
            // If getAdCount2 returns 15, the timer stops after 15 seconds.
            adDisposable2 =
                Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                        adCount2++
                        if (adCount2 -progressMax==0){
                            awardEnabled = true
                            progress?.setProgress(adCount2)
                            flProgress?.visibility = View.GONE
                            ivNotes?.visibility = View.VISIBLE
                            tvTips?.text ="点击广告\n再返回领奖"
                            // Disposing from inside doOnNext ends the interval after this final
                            // tick.
                            adDisposable2?.dispose()
                        }else{
                            flProgress?.visibility = View.VISIBLE
                            ivNotes?.visibility = View.GONE
                            progress?.setProgress(adCount2)
                            tvTips?.text = "等待计时完成"
                        }
                            Log.e("XXXXXX",it.toString())
                    }.doOnComplete {

                    }.doOnError {

                    }.subscribe()
        }


    private fun showShortVideoAd(){
        // Without a saved config, nothing is shown.
        val expressAdString = SPUtils.getInstance().get("short_video_interaction", "")
        if (!expressAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(expressAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "41" wins. Its ads must be non-null or this throws.
                    if (style.style_id == "41") {
                        ads = it[i].ads!!
                    }
                }
            }
            val adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }

                    // Every interstitial code is posted. Unlike the other steps, there is no
                    // last-code flag and the chain does not continue.
                    if (!remarkList.isEmpty()) {
                        for (index in remarkList) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadGdtInterstitial(this@WelfareAnswerFastAwardActivity, index)
                            }
                        }
                    }else{
                       // androidId stays empty when no entry has ad_id "2".
                       loadGdtInterstitial(this, androidId)
                    }
            }
        }
    }

    val objectList = ArrayList<Any>()

    var pendingAward = 0

    private var adLoadCount = 0

    private var adPageIndex = 0

    private var taskCount = 0

    /**
     * Each call starts the count from zero and returns the interval subscription, so the caller
     * must keep and dispose it; the interval itself never completes.
     */
    private fun startCountdown2(): Disposable {


        adCount = 0
        // The floating banner is pinned top-left, one fifteenth of the screen height down; on a
        // 1920 px screen that is 128 px.
        firstFloatingWindow?.detach()
        firstFloatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        bannerView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
        firstFloatingWindow?.attach(this, bannerView)
        firstFloatingWindow?.show()

        val flProgressContainer = bannerView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = bannerView?.findViewById<CircleProgressBar>(R.id.progress)
        val imageNotes = bannerView?.findViewById<ImageView>(R.id.iv_notes)
        val tvFloatTip = bannerView?.findViewById<TextView>(R.id.tv_tips)
        progressBar?.max = progressMax

        // Ticks arrive on the main thread because the views are updated in doOnNext. With
        // progressMax = 15, ticks 1 to 14 show the progress ring and tick 15 switches to the tip.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                adCount += 1
                // Only an exact match ends the wait. If progressMax is 0, adCount starts at 1 and
                // the tip never appears.
                if (adCount == progressMax) {
                    awardEnabled = true
                    progressBar?.progress = adCount
                    flProgressContainer?.visibility = View.GONE
                    imageNotes?.visibility = View.VISIBLE
                    tvFloatTip?.text = "点击广告\n再返回领奖"
                    // tv_tips must exist in float_ttz_layout, or this throws.
                    startTextScaleAnimation(tvFloatTip!!)

                    // Disposes adDisposable2, which holds the subscription returned by this method.
                    adDisposable2?.dispose()
                } else {
                    flProgressContainer?.visibility = View.VISIBLE
                    imageNotes?.visibility = View.GONE
                    progressBar?.progress = adCount
                    tvFloatTip?.text = "等待计时完成"
                }
                Log.e("XXXXXX", aLong.toString())

            }
            .doOnComplete(FastAwardCompleteLogAction)
            .doOnError(FastAwardErrorLogConsumer)
            .subscribe()
    }

    /**
     * position is 1-based within mData; the request for the last slot (position == mData.size) is
     * the one that renders the lists and closes the loading dialog.
     */
    private fun loadNativeAds3(position:Int,mData: ArrayList<Int>, gdtPositionId: String,adFirstProduce: Boolean) {
        Log.e("XXXXXXXXXXXXXXgdt",position.toString())
        NativeUnifiedAD(this, gdtPositionId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeADDataList: List<NativeUnifiedADData>) {
                var filterApp = false
                var adNum = 0
                // 将第一个应用类广告移到首位
                for (i in nativeADDataList.indices){
                    if (nativeADDataList[i].isAppAd){
                        Collections.swap(nativeADDataList,i,0)
                        break
                    }
                }
                for (item in nativeADDataList) {
                    Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", item.title)
                    // While active is false, every ad goes to the image list and none is
                    // featured.
                    if (active) {
                        if (item.isAppAd) {
                            // When awardIndex is 0, the first app ad is featured whether or not it
                            // is installed.
                            if (awardIndex == 0) {
                                // 只取第一个
                                if (!filterApp) {
                                    // adNum caps the ads taken from one response at batchSize, so
                                    // a batchSize of 0 adds nothing. pendingAward counts every ad
                                    // added to either list.
                                    if (adNum < batchSize) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, false, item))
                                        adNum++
                                        pendingAward += 1
                                        filterApp = true
                                    }
                                }else{
                                    if (adNum < batchSize) {
                                        objectList.add(item)
                                        adNum++
                                        pendingAward += 1
                                    }
                                }

                            } else {
                                // Otherwise only an app not found among installed app names is
                                // featured. Installed ones leave filterApp false, so a later
                                // uninstalled app ad can still take the slot.
                                if (!filterApp) {
                                    val strAppList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                    if (!strAppList.contains(item.appMiitInfo.appName)) {
                                        // 未安装app情况下
                                        if (adNum < batchSize) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, item))
                                            adNum++
                                            pendingAward += 1
                                            filterApp = true
                                        }
                                    }else{
                                        // 安装app情况下
                                        if (adNum < batchSize) {
                                            objectList.add(item)
                                            adNum++
                                            pendingAward += 1
                                        }
                                    }
                                }else{
                                    if (adNum < batchSize) {
                                        objectList.add(item)
                                        adNum++
                                        pendingAward += 1
                                    }
                                }

                            }

                        } else {
                            if (adNum < batchSize) {
                                objectList.add(item)
                                adNum++
                                pendingAward += 1
                            }
                        }
                    } else {
                        if (adNum < batchSize) {
                            objectList.add(item)
                            adNum++
                            pendingAward += 1
                        }
                    }

                }
                // 请求广告结束
                if (position == mData.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdList(answerAdapter, adTypeList)
                        }
                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()

                } else {
                        // Only the first producer advances the chain, so other calls stop here.
                        if (adFirstProduce) {
                            // 继续请求下一组广告
                            dispatchItem(false, position + 1, mData)
                        }
                }

            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt" + ": " + error.errorCode + ", error msg: " + error.errorMsg)
                // A failed last request still shows the results and cancels the loading dialog, so
                // the dialog does not stay open.
                if (position == mData.size) {

                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdList(answerAdapter, adTypeList)
                        }
                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                } else {
                        if (adFirstProduce) {
                            dispatchItem(false, position + 1, mData)
                        }
                }
            }
        }).loadData(10)
    }





    /**
     * Handles one entry of mData and starts the matching loader; each loader continues the chain
     * itself.
     */
    private fun dispatchItem(firstItem: Boolean, position: Int, mData: ArrayList<Int>) {


        // The first item clears all counters and both lists, so results from an earlier run are
        // not mixed in.
        if (firstItem) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            currentAdPosition = 0
            adRequestCount = 0
            pendingAward = 0
            awardIndex = 0
            batchSize = 0
            adTypeList.clear()
            objectList.clear()

            answerAdapter.setList(null)
            imgAdapter.setList(null)
        }
        // position must be at least 1, since mData is read at position - 1.
        if (position > mData.size) return

        // A value other than 1 to 4 starts nothing, and the chain ends at that entry.
        when (mData[position - 1]) {
            1 -> loadAdRemarks(position, mData)

            2 -> showExpressAd(position, mData)


            3 -> {
                loadNextAward(position,mData)
            }
            4 -> {
                dispatchAdLoad(position, mData)
            }
        }

    }

    private var currentIndex = 0


    private fun loadNativeAds4(i: Int, intArray: ArrayList<Int>, posId: String, isLoad: Boolean) {
        var i1 = i
        val nativeUnifiedADData = NativeUnifiedAD(this, posId, object : NativeADUnifiedListener {
            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                // move the first app ad to the front
                for (index in list.indices) {
                    if (list[index].isAppAd) {
                        Collections.swap(list, index, 0)
                        break
                    }
                }
                var adResult1 = 0
                var appResult = false
                list.forEach {
                    Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", it.title)
                    if (active) {
                        if (it.isAppAd) {
                            if (awardIndex == 0) {
                                if (appResult) {//之前有应用类广告已经展示过，后续只能展示图文类bigD
                                    if (adResult1 < batchSize) {
                                        objectList.add(it)
                                        adResult1 += 1
                                        awardLimit += 1
                                    }
                                } else {//首次获取到应用类数据
                                    if (adResult1 < batchSize) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, true, it))
                                        adResult1 += 1
                                        awardLimit += 1
                                        appResult = true
                                    }
                                }
                            } else {
                                val appNames = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)

                                if (appNames.contains(it.appMiitInfo.appName)) {
                                    if (adResult1 < batchSize) {
                                        objectList.add(it)
                                        adResult1 += 1
                                        awardLimit += 1
                                    }
                                } else {
                                    if (appResult) {//之前有应用类广告已经展示过，后续只能展示图文类bigD
                                        if (adResult1 < batchSize) {
                                            objectList.add(it)
                                            adResult1 += 1
                                            awardLimit += 1
                                        }
                                    } else {//首次获取到应用类数据
                                        if (adResult1 < batchSize) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, true, it))
                                            adResult1 += 1
                                            awardLimit += 1
                                            appResult = true
                                        }
                                    }
                                }
                            }
                        } else {
                            if (adResult1 < batchSize) {
                                objectList.add(it)
                                adResult1 += 1
                                awardLimit += 1
                            }
                        }
                    } else {
                        if (adResult1 < batchSize) {
                            objectList.add(it)
                            adResult1 += 1
                            awardLimit += 1
                        }
                    }
                }
                if (i1 == intArray.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        dispatchItem(false, i1.inc(), intArray)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                if (i1 == intArray.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        dispatchItem(false, i1.inc(), intArray)
                    }
                }
            }
        })
        nativeUnifiedADData.loadData(10)
    }

    private fun requestAnswerAward() {
        ReportManager.reportAction("领取答题弹弹赚" + com.zaltavia.utils.ReplaceLetterUtils.replaceText("jl_j") + com.zaltavia.utils.ReplaceLetterUtils.replaceText("jl_l"))
        val answerAwardReq = AnswerAwardReq(6, 2, 0,
                SPUtils.getInstance().get("key_welfare_from", 0))
        val jsonStr = RetrofitManager.getInstance().getParams(answerAwardReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val signature = MD5Coder.encode(jsonStr + jsonStr.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(signature, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardType2Observer());
    }

    var maxDdz1Show: Int = 10

    private var tabIndex: Int = 0

    private var ddz2total: Int = 0

    private var secondFlag: Boolean = true

    private fun bindAnswerList(index: Int, data: ArrayList<Int>) {
        val adJson = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!adJson.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(adJson, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            var adIds: ArrayList<String> = arrayListOf<String>()
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "43") {
                        ads = styles[i].ads ?: throw KotlinNullPointerException()
                    }
                }
            }
            if (ads != null) {
                var code: String = ""
                for (ads in ads!!) {
                    if (ads.ad_id == "2") {
                        adIds = ads.remark ?: throw KotlinNullPointerException()
                        code = ads.code ?: throw KotlinNullPointerException()
                    }
                }
                if (adIds.isNotEmpty()) {
                    adIds.forEach {
                        ddz2total += maxDdz1Show
                        if (it == adIds[adIds.size - 1]) {
                            postDelayed(200L) { dispatchAdLoad(this, index, data, it, true) }
                        } else {
                            postDelayed(200L) { dispatchAdLoad(this, index, data, it, false) }
                        }
                    }
                } else {
                    ddz2total = maxDdz1Show
                    getAd3(index, data, code, true)
                }
            } else {
                if (index != data.size) {
                    loadAwardItem(false, index + 1, data)
                } else {
                    if (ddz1List == null || ddz1List.isEmpty()) {
                        if (ddz2DataList == null || ddz2DataList.isEmpty()) {
                            // 两个列表都为空：标志全为false时显示上限提示，否则显示空页面
                            if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !secondFlag) {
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
                            ddz2Adapter.setList(ddz2DataList)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2DataList)
                    }
                    if (imgItems == null || imgItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                }
            }
        } else {
            if (index != data.size) {
                loadAwardItem(false, index + 1, data)
            } else {
                if (ddz1List == null || ddz1List.isEmpty()) {
                    if (ddz2DataList == null || ddz2DataList.isEmpty()) {
                        // 两个列表都为空：标志全为false时显示上限提示，否则显示空页面
                        if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !secondFlag) {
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
                        ddz2Adapter.setList(ddz2DataList)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2DataList)
                }
                if (imgItems == null || imgItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgItems)
                }
                LoadingDialog.cancel()
            }
        }
    }

    /**
     * 提交答题领取奖励接口
     */
    private fun requestAnswerAward(type: String, answer: String, all_award: Int) {
        ReportManager.reportAction("领取答题视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        val param = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                6,
                5,
                0, SPUtils.getInstance().get("key_welfare_from", 0)
            )
        )
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(sign,body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardType5Observer())
    }

    private var loadFlag = false

    private var delayTime = 800L

    private fun getAd3(position: Int, list: ArrayList<Int>, code: String, isLast: Boolean) {
        val nextPosition = position + 1
        val mNativeAD = NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                // Move the first non-app ad to the front
                for (index in 0 until p0.size) {
                    if (!p0[index].isAppAd) {
                        // Moves the first non-app ad to the front so it is taken before maxAdCount
                        // is reached. Example: with maxAdCount 2 and [app, app, nonApp], the two
                        // app ads would fill the cap and the non-app ad would be dropped. After
                        // the swap the order is [nonApp, app, app], so nonApp goes to ddz2DataList and
                        // one app ad goes to imgItems. A swap at index 0 changes nothing.
                        Collections.swap(p0, index, 0)
                        break
                    }
                }
                // ddzSize is local to this callback, so maxAdCount caps each response, not the
                // total across all sids.
                var ddzSize = 0
                var hasAd = 0
                p0.forEach {
                    Log.e("XXXXXXXXXX" + "gdt", "${it.isAppAd}")
                    Log.e("XXXXXXXXXX" + "gdt", it.title)
                    if (ddz2Loaded) {
                        if (ddzSize < maxAdCount) {
                            // When ddz2Loaded, only one non-app ad per response becomes a
                            // Ddz2Data entry. Every other ad is shown as an image item.
                            if (hasAd == 0) {
                                if (!it.isAppAd) {
                                    ddz2DataList.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            0,
                                            false,
                                            false,
                                            true,
                                            it
                                        )
                                    )
                                    ddzSize++
                                    totalAdRequests++
                                    hasAd++
                                } else {
                                    imgItems.add(it)
                                    ddzSize++
                                    totalAdRequests++
                                }
                            } else {
                                imgItems.add(it)
                                ddzSize++
                                totalAdRequests++
                            }
                        }
                    } else {
                        if (ddzSize < maxAdCount) {
                            imgItems.add(it)
                            ddzSize++
                            totalAdRequests++
                        }
                    }
                }
                // position equal to list.size marks the step past the last entry. Only then are
                // the views shown and the loading dialog closed.
                if (position == list.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                        // The limit view shows only when the lists are empty and none of these
                        // four flags is set. Otherwise the empty view shows.
                        if (!ddz1Loaded && !ddz2Loaded && !isTaskReady && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                        ddz2Adapter2.setList(ddz2DataList)
                    }
                    if (imgItems.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                } else {
                    // Several sids load side by side. Only the callback flagged isLast moves the
                    // chain on, so the other callbacks just add their ads.
                    if (isLast) {
                        loadAwardItem(false, nextPosition, list)
                    }
                }
            }

            override fun onNoAD(p0: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}")
                // The no-ad path ends the chain the same way as onADLoaded. This keeps a failed
                // load from leaving the loading dialog open.
                if (position == list.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                        if (!ddz1Loaded && !ddz2Loaded && !isTaskReady && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                        ddz2Adapter2.setList(ddz2DataList)
                    }
                    if (imgItems.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLast) {
                        loadAwardItem(false, nextPosition, list)
                    }
                }
            }
        })
        // Asks for up to 10 ads. maxAdCount decides how many are kept.
        mNativeAD.loadData(10)
    }


    var totalAdRequests = 0

    val imgItems = ArrayList<Any>()

    var maxAdCount = 0

    private var limit = 0

    private var baseCt = 5

    private fun dispatchAdLoad(position: Int, list: ArrayList<Int>) {
        val nextPosition = position + 1
        var map = ""
        val data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored ad config, the step either shows the current lists or moves on to the
        // next position without loading.
        if (data.isNullOrEmpty()) {
            if (position == list.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    loadAdList(answerAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, nextPosition, list)
            }
        } else {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val style40 = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java).styles
            if (style40 != null) {
                for (i in 0 until style40.size) {
                    // There is no break, so the last style with id "40" wins. A null ads list
                    // throws.
                    if (style40[i].style_id == "40") {
                        adsList = style40[i].ads ?: throw NullPointerException()
                    }
                }
            }
            var sids = ArrayList<String>()
            if (adsList != null) {
                for (ads in adsList) {
                    // Later entries with ad_id "6" overwrite earlier ones. A null remark or code
                    // throws.
                    if (ads.ad_id == "6") {
                        sids = ads.remark ?: throw NullPointerException()
                        map = ads.code ?: throw NullPointerException()
                    }
                }
                if (sids.isNotEmpty()) {

                    for (sid in sids) {
                        // retryCount grows by baseCt for each sid. For example, 3 sids with baseCt
                        // 5 add 15.
                        retryCount += baseCt
                        // This compares by value, so any sid equal to the last one is also passed
                        // as last.
                        if (sid == sids[sids.size - 1]) {
                            // Every load is posted with the same 200 ms delay, so the requests
                            // start together rather than one after another.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadBaiduFeedAd(position, list, sid, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadBaiduFeedAd(position, list, sid, false)
                            }
                        }
                    }
                } else {
                    // With no sids, retryCount is reset to a single baseCt and loading falls back
                    // to loadBaiduFeedAd with the matched code.
                    retryCount = baseCt
                    loadBaiduFeedAd(position, list, map, true)
                }
            } else {
                if (position == list.size) {
                    if (adTypeList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextPosition, list)
                }
            }
        }
    }


    /**
     * Reads the cached ad config. When it is missing or empty, nothing is loaded. If no style has
     * id "41", adsList stays null and no ad is requested.
     */
    private fun loadInteractionAds() {
        SPUtils.getInstance().get("short_video_interaction", "").apply {
            if (!isNullOrEmpty()) {
                var adsList: ArrayList<AdConfig2Data.Ads>? = null
                val interactionData = this.fromJson(AdConfig2Data.BusData::class.java)
                // If several styles have id "41", the last one wins. A matching style with null
                // ads throws here.
                interactionData.styles?.forEach { style ->
                    if (style.style_id == "41") {
                        adsList = style.ads!!
                    }
                }
                var remarks = ArrayList<String>()
                var code = ""
                // Likewise, the last ad with id "6" supplies both remark and code. A null remark
                // or code on it throws.
                adsList?.let { list ->
                    list.forEach { Ads ->
                        if (Ads.ad_id == "6") {
                            remarks = Ads.remark!!
                            code = Ads.code!!
                        }
                    }
                    // Remarks take precedence; the interstitial code is only used when there are none
                    if (remarks.isNotEmpty()) {
                        // Every remark is posted with the same 200 ms delay, so the loads start
                        // together rather than one after another.
                        remarks.forEach {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200) {
                                loadBaiduInterstitial(this@WelfareAnswerFastAwardActivity, it)
                            }
                        }
                    } else loadBaiduInterstitial(this@WelfareAnswerFastAwardActivity, code)
                }
            }
        }


    }

    /**
     * Loads one feed-ad slot of a chain over data; the chain ends when position equals data.size.
     * For example, with data.size 3, position 2 passes 3 to dispatchItem, and position 3 renders
     * both lists and closes the loading dialog.
     */
    private fun loadBaiduFeedAd(position: Int, data: ArrayList<Int>, code: String, isSelf: Boolean) {
        var itemPosition = position
        itemPosition += 1


        val adInstance: BaiduNativeManager = BaiduNativeManager(this@WelfareAnswerFastAwardActivity, code)
        val requestParameters = RequestParameters.Builder().downloadAppConfirmPolicy(1).build()
        val listener: BaiduNativeManager.FeedAdListener = object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                list!!.apply {
                    if (isEmpty()) Log.e("onADLoadErrorbaidu--->", "empty")
                        var count = 0
                        forEach {
                            Log.e("XXXXXXXX", it.adActionType.toString())
                            // count restarts in each callback, so one load adds at most
                            // answerLimit responses to objectList. tanCount keeps the running
                            // total across loads.
                            if (count < answerLimit) {
                                objectList.add(it)
                                count++
                                adTimes++
                            }
                        }

                        // Last position reached: show what was loaded
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                loadAdList(answerAdapter, adTypeList)
                            }

                            if (objectList.isNullOrEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(objectList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Only chained loads (isSelf) advance to the next slot; a standalone
                            // load stops here.
                            if (isSelf) dispatchItem(false, itemPosition, data)
                        }
                }
            }

            // Failure and no-fill run the same ending as a successful load. A failed last slot
            // still renders the lists and dismisses the dialog, and a failed middle slot does not
            // stop the chain.
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }

                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isSelf) dispatchItem(false, itemPosition, data)
                }
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }

                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isSelf) dispatchItem(false, itemPosition, data)
                }

            }


            // Video download and landing-page close events need no handling here.
            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onLpClosed() {
            }

        }
        adInstance.loadFeedAd(requestParameters, listener)


    }

    private var loadedCount = 0

    private val adItems = ArrayList<Any>()

    private var isFirstLoad = true





    /**
     * Requests one batch of feed ads for the given index and sorts the results into ddz2DataList and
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
                if (ads != null){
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
                    // while loadedCount keeps counting across batches. For example, with
                    // maxAdCount 3 and five ads, three are kept, loadedCount grows by 3, and the
                    // last two are dropped.
                    var imgCount =0
                    var hasDdz2=false
                    for (it in ads){
                        Log.e("XXXXXXXX",it.adActionType.toString())
                        if (getShowLimitFlag(this@WelfareAnswerFastAwardActivity)){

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
                                        0, false,false,false, ad_type = it
                                    )
                                    ddz2DataList.add(data)
                                    imgCount++
                                    loadedCount++
                                    hasDdz2=true

                                }else{
                                    imgItems.add(it)
                                    imgCount++
                                    loadedCount++
                                }

                            }



                        }else{
                            // Without the limit flag, no Ddz2Data is made and every kept ad goes
                            // to imgItems.
                            if (imgCount<maxAdCount){
                                imgItems.add(it)
                                imgCount++
                                loadedCount++
                            }
                        }

                    }


                    // Exactly one of ll_empty_ddz, ll_limit and ll_recycle is left visible. The
                    // list is shown if either ddz1List or ddz2DataList has items, and in both cases
                    // the adapter is given ddz2DataList.
                    if (index == positions.size){
                        val ddz1 = ddz1List

                        if (ddz1.isNullOrEmpty()) {
                            val ddz2 = ddz2DataList

                            if (ddz2.isNullOrEmpty()) {
                                // ll_limit is shown only when all four checks are false. Otherwise
                                // the empty state is shown.
                                if (!ddz1Loaded && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                                ddz2Adapter2.setList(ddz2DataList)
                            }
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.VISIBLE
                            ddz2Adapter2.setList(ddz2DataList)
                        }

                        if (imgItems.isNullOrEmpty()){
                            recycler5.visibility = View.GONE
                        }else{
                            recycler5.visibility = View.VISIBLE
                            imgAdapter2.setList(imgItems)
                        }

                        LoadingDialog.cancel()
                    }else{
                        // Only a first batch moves the chain forward. A later batch at an earlier
                        // index stops here without requesting more.
                        if (isFirstBatch)
                            loadAwardItem(false,nextIndex,positions)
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
                        val ddz2 = ddz2DataList

                        if (ddz2.isNullOrEmpty()) {
                            if (!ddz1Loaded && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                            ddz2Adapter2.setList(ddz2DataList)
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2DataList)
                    }

                    if (imgItems.isNullOrEmpty()){
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                }else{
                    if (isFirstBatch)
                        loadAwardItem(false,nextIndex,positions)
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
                        val ddz2 = ddz2DataList

                        if (ddz2.isNullOrEmpty()) {
                            if (!ddz1Loaded && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                            ddz2Adapter2.setList(ddz2DataList)
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2DataList)
                    }

                    if (imgItems.isNullOrEmpty()){
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                }else{
                    if (isFirstBatch)
                        loadAwardItem(false,nextIndex,positions)
                }

            }
        })
    }

    /**
     * hitCount is the upper bound that the pending-award count is checked against before an ad
     * joins the image list.
     */
    private var hitCount = 0

    /**
     * The amount hitCount grows for each remark in loadAdRemarks.
     */
    private var adStep = 3

    private fun loadFeedAd5(position: Int) {
        // The dialog is cancelled in both load callbacks, including an error or an empty ad list.
        LoadingDialog.show(this)
        val adData = ArrayList<TTNativeAd>()
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        // If several styles carry id "40", the last one wins. A matching style
                        // with null ads throws here.
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (bean in ads) {
                    // The last entry with ad id "1" wins. If none matches, the code stays empty
                    // and the load is still requested with it.
                    if (bean.ad_id == "1") code = bean.code!!
                }
                val adManager = AdLogUtils.AdManagerHolder.getAdManager()
                var tTAdNative: TTAdNative? = null
                if (adManager != null) {
                    tTAdNative = adManager.createAdNative(this)
                }
                val mTTAdNative = tTAdNative
                if (mTTAdNative != null) {
                    mTTAdNative.loadFeedAd(
                        AdSlot.Builder()
                            .setCodeId(code)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build(), object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, message: String?) {
                                LoadingDialog.cancel()
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)

                                answerAdapter.data[position].countDown =
                                    false
                                answerAdapter.data[position].isNull = true
                                answerAdapter.notifyItemChanged(
                                    position
                                )
                            }

                            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                LoadingDialog.cancel()
                                if (ads.isNotEmpty()) {
                                    for (index: Int in ads.indices) {
                                        // The first ad whose interaction type is 4 is moved to the
                                        // front, so it is the first one offered for the single
                                        // item slot at position below.
                                        if (ads[index].interactionType === 4) {
                                            Collections.swap(ads, index, 0)
                                            break
                                        }
                                    }
                                    // number of ads placed into the item at position
                                    var adIndex2 = 0
                                    for (ad in ads) {
                                        when (awardIndex) {
                                            0 -> {
                                                if (!adLoaded) {
                                                    // Ads join the image list only while the pending
                                                    // count has not passed the hit count, and each
                                                    // addition raises the pending count by one. With
                                                    // pending 4 and hit count 6, at most three ads (at
                                                    // 4, 5 and 6) are added.
                                                    if (pendingAwards <= hitCount) {
                                                        adData.add(ad)
                                                        pendingAwards = pendingAwards + 1
                                                    }
                                                } else {
                                                    // The item slot takes only an ad with interaction
                                                    // type 4. Any other ad, and every ad after the first
                                                    // placed one, goes through the pending-count check
                                                    // to the image list.
                                                    if (adIndex2 >= 1) {
                                                        if (pendingAwards <= hitCount) {
                                                            adData.add(ad)
                                                            pendingAwards = pendingAwards + 1
                                                        }
                                                    } else {
                                                        if (ad.interactionType === 4) {
                                                            answerAdapter.data[position] =
                                                                WelfareAdTypeData(
                                                                    position,
                                                                    false,
                                                                    false,
                                                                    false,
                                                                    ad
                                                                )
                                                            ++adIndex2
                                                        } else {
                                                            if (pendingAwards <= hitCount) {
                                                                adData.add(ad)
                                                                pendingAwards = pendingAwards + 1
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else -> {
                                                // An ad whose title matches an installed app's name
                                                // never goes into the item slot; it can only go to
                                                // the image list.
                                                if (AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                        .contains(ad.title)
                                                ) {
                                                    if (pendingAwards <= hitCount) {
                                                        adData.add(ad)
                                                        pendingAwards = pendingAwards + 1
                                                    }
                                                } else {
                                                    // When no ad is marked as loaded, the item slot is
                                                    // skipped entirely, so the item ends up marked empty
                                                    // by the check after the loop.
                                                    if (!adLoaded) {
                                                        if (pendingAwards <= hitCount) {
                                                            adData.add(ad)
                                                            pendingAwards = pendingAwards + 1
                                                        }
                                                    } else {
                                                        if (adIndex2 >= 1) {
                                                            if (pendingAwards <= hitCount) {
                                                                adData.add(ad)
                                                                pendingAwards = pendingAwards + 1
                                                            }
                                                        } else {
                                                            if (ad.interactionType === 4) {
                                                                answerAdapter.data[position] =
                                                                    WelfareAdTypeData(
                                                                        position,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        ad
                                                                    )
                                                                ++adIndex2
                                                            } else {
                                                                if (pendingAwards <= hitCount) {
                                                                    adData.add(ad)
                                                                    pendingAwards = pendingAwards + 1
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // No ad landed in the item, so it is shown without a countdown
                                    // and flagged null, the same state as a load error or an empty
                                    // result.
                                    if (adIndex2 == 0) {
                                        answerAdapter.data[position].countDown =
                                            false
                                        answerAdapter.data[position].isNull = true
                                    }
                                    answerAdapter.notifyItemChanged(
                                        position
                                    )

                                    // The ads collected for the image list are appended to what it
                                    // already holds, not used to replace it.
                                    imgAdapter.addData(adData)
                                } else {
                                    answerAdapter.data[position].countDown =
                                        false
                                    answerAdapter.data[position].isNull = true
                                    //刷新
                                    answerAdapter.notifyItemChanged(
                                        position
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    private fun loadAdRemarks(position: Int, data: ArrayList<Int>) {
        // The index passed on when this position has no ad config, so dispatching moves to the
        // next item.
        val currentPosition = position + 1
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        ads = style.ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (bean in ads) {
                    if (bean.ad_id == "1") {
                        remarks = bean.remark!!
                        code = bean.code!!
                    }
                }

                // Each remark raises hitCount by adStep, so with adStep 3 and two remarks hitCount
                // grows by 6. All loads are posted with the same 200 ms delay, so they start
                // together rather than one after another.
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        hitCount += adStep
                        // Remarks are compared by value, so any remark equal to the last one is
                        // also started with the final flag set to true.
                        if (remark == remarks[remarks.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadTtFeedAd(position, data, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadTtFeedAd(position, data, remark, false)
                            }
                        }
                    }
                } else {
                    // Without remarks, hitCount is reset to a single step rather than raised by
                    // one.
                    hitCount = adStep
                    loadTtFeedAd(position, data, code, true)
                }
            } else {
                // A position equal to data.size means every item has been handled. Only then are
                // the result lists shown, and the empty view appears when no item ad was gathered.
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        // The item list is filled from adTypeList only at this final step, not
                        // after each position.
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        // The image list is filled here with adObjectList through imgAdapter,
                        // while the companion getter exposes imgAdapter2.
                        imgAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    // No ad config was found for style "40", so no load is made for this position
                    // and dispatch continues with the next one.
                    dispatchItem(false, position = currentPosition, mData = data)
                }
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, position = currentPosition, mData = data)
            }
        }
    }


    private fun loadInteractionAds2() {
        val adConfig = SPUtils.getInstance().get("short_video_interaction", "")
        var code = ""
        // With no stored config, or no style "41" in it, no full-screen load is started at all.
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    // Full-screen ads use style "41" from the "short_video_interaction" config,
                    // unlike the feed ads, which use style "40".
                    if (style.style_id == "41") {
                        ads = style.ads!!
                    }

                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (bean in ads) {
                    if (bean.ad_id == "1") {
                        remarks = bean.remark!!
                        code = bean.code!!
                    }
                }

                // One full-screen load is started per remark, all after the same 200 ms delay.
                // Without remarks, a single load uses the code of the last entry with ad id "1".
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        LifecycleOwner.postDelayed(this, 200) {
                            startTtFullScreenAd(this, this, remark)
                        }
                    }
                } else {
                    loadTtFullScreenAd(this, code)
                }
            }

        }
    }

    private var selectIndex = 0
    var ddz1Total = 0
    var ddz2Done = 0

    var awardCount = 0

    /**
     * codeId is the 1-based position of this source in posId. Only when it equals posId.size does
     * this call render the lists; otherwise it may hand off to the next source.
     */
    private fun loadTtFeedAd(codeId: Int, posId: ArrayList<Int>, adId: String, againRequest: Boolean) {
        val ttAdNative = AdManagerHolder.get()?.createAdNative(this)
        val adSlot = AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(640, 320) //期望的图片宽高
                .setAdCount(3)
                .build()
        //加载广告
        ttAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorcsj--->", errorCode.toString())
                Log.e("onADLoadErrorcsj--->", message!!)
                // On the last source, an error still renders whatever earlier sources collected,
                // so the empty view appears only if adTypeList holds nothing.
                if (codeId == posId.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (objectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    //重新拉取一条
                    if (againRequest)
                        // Passing false stops the chain after one extra source: that next load
                        // will not advance again on its own.
                        dispatchItem(false, codeId + 1, posId)
                }
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                // An empty batch is only logged; it still reaches the last-source check.
                if (ads.isEmpty())
                    Log.e("onADLoadErrorcsj--->", "empty")
                //下载类型广告
                //根据规则决定有多少条优选下载类型广告
                val size = ads.size
                // Finds the first ad with interactionType 4 and swaps it to the front so it is the
                // first one tried for the single adTypeList slot. For example, types [2, 3, 4]
                // become [4, 3, 2].
                var downloadIdx = -1
                for (i in 0 until size) {
                    if (ads[i].interactionType == 4) {
                        downloadIdx = i
                        break
                    }
                }
                if (downloadIdx >= 0) {
                    Collections.swap(ads, downloadIdx, 0)
                }
                // downloadAdCount caps how many ads from this batch are kept (at most
                // questionLimit). findDownload ensures at most one ad per batch goes to
                // adTypeList; all others go to objectList.
                var downloadAdCount = 0
                var findDownload = false
                ads.forEach {
                    // When awardIndex is 0, the interactionType 4 ad is added to adTypeList only
                    // if it still fits under questionLimit.
                    if (awardIndex == 0) {
                        if (adLoaded) {
                            if (!findDownload) {
                                if (it.interactionType == 4) {
                                    if (downloadAdCount < questionLimit) {
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, it)
                                        )
                                        downloadAdCount++
                                        findDownload = true
                                        pendingAwards++
                                    }

                                } else {
                                    if (downloadAdCount < questionLimit) {
                                        objectList.add(it)
                                        downloadAdCount++
                                        pendingAwards++
                                    }
                                }
                            } else {
                                if (downloadAdCount < questionLimit) {
                                    objectList.add(it)
                                    downloadAdCount++
                                    pendingAwards++
                                }
                            }
                        } else {
                            if (downloadAdCount < questionLimit) {
                                objectList.add(it)
                                downloadAdCount++
                                pendingAwards++

                            }

                        }
                    } else {
                        // For other awardIndex values, an ad whose title matches an installed app
                        // name never reaches adTypeList. It can only fill an objectList place.
                        if (!AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity).contains(it.title)) {
                            if (adLoaded) {
                                if (!findDownload) {
                                    if (it.interactionType == 4) {
                                        // Unlike the awardIndex 0 branch, this add has no
                                        // questionLimit check, but it still counts toward
                                        // downloadAdCount.
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, it)
                                        )
                                        downloadAdCount++
                                        findDownload = true
                                        pendingAwards++
                                    } else {
                                        if (downloadAdCount < questionLimit) {
                                            objectList.add(it)
                                            downloadAdCount++
                                            pendingAwards++
                                        }
                                    }
                                } else {
                                    if (downloadAdCount < questionLimit) {
                                        objectList.add(it)
                                        downloadAdCount++
                                        pendingAwards++
                                    }
                                }
                            } else {
                                if (downloadAdCount < questionLimit) {
                                    objectList.add(it)
                                    downloadAdCount++
                                    pendingAwards++
                                }
                            }
                        } else {
                            if (downloadAdCount < questionLimit) {
                                objectList.add(it)
                                downloadAdCount++
                                pendingAwards++
                            }
                        }
                    }
                }

                // Same rendering as the error path, so the last source shows combined results
                // whether it succeeds or fails.
                if (codeId == posId.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (objectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    //重新拉取一条
                    if (againRequest)
                        dispatchItem(false, codeId + 1, posId)
                }
            }
        })

    }

    /**
     * index is 1-based into posId: posId[index - 1] picks the loader for this step. An index past
     * posId.size ends the chain, and posId values other than 1 to 4 load nothing.
     */
    private fun loadAwardItem(isFirstLoad: Boolean, index: Int, posId: ArrayList<Int>) {
        // The first step clears every list, counter and adapter so results from an earlier round
        // are not mixed in.
        if (isFirstLoad) {
            // 重置所有计数和列表
            ddz1List.clear()
            ddz2DataList.clear()
            imageItems.clear()
            imgItems.clear()

            adCount = 0

            ddz1Total = 0
            ddzAdCount = 0
            ddz2Done = 0

            awardCount = 0
            ddz1Adapter.setList(null)
            ddz2Adapter.setList(null)
            imgAdapter2.setList(null)
        }
        if (index > posId.size) return

        // 根据 posId，选择对应的广告包

        when (posId[index - 1]) {
            1 -> {
                refreshAdSection(index, posId)
            }
            2 -> {
                loadExpressAdAt(index, posId)
            }

            3 -> {
                showNextAd(index, posId)

            }


            4 -> {
                loadExpressAds(index, posId)

            }


        }
    }

    private fun loadBaiduFeedAd(codeId: Int) {
        LoadingDialog.show(this)
        val mutableList = ArrayList<NativeResponse>()
        var baiduAppId = ""
        // The code comes from the cached JSON config. If it is absent or has no style "37", no
        // request is made.
        val baiduConfigData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!baiduConfigData.isNullOrEmpty()) {
            val adConfigData = JsonUtils.fromJson(baiduConfigData, AdConfig2Data.BusData::class.java)
            val baiduData = adConfigData.styles
            var baidu: ArrayList<AdConfig2Data.Ads>? = null
            baiduData?.let {
                for (i in baiduData.indices) {
                    // Later matches overwrite earlier ones, so the last style with id "37" wins;
                    // the same holds for ad_id "6" below.
                    if (baiduData[i].style_id == "37") {
                        baidu = baiduData[i].ads!!
                    }
                }
            }
            baidu?.let { it ->
                for (item in it) {
                    //百度-斗地主二
                    if (item.ad_id == "6") {
                        baiduAppId = item.code!!
                    }
                }
                // If no ad_id "6" entry exists, baiduAppId stays at its initial value when passed
                // here.
                val adManager = BaiduNativeManager(this, baiduAppId)
                adManager.loadFeedAd(
                    RequestParameters.Builder().downloadAppConfirmPolicy(1)
                        .build(),
                    object : BaiduNativeManager.FeedAdListener {
                        // codeId here is a position in ddz2Adapter2.data. Every outcome ends by
                        // updating that one item, so its countdown always stops.
                        override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
                            LoadingDialog.cancel()
                            // No ads: mark the slot as empty and stop its countdown instead of
                            // waiting.
                            if (ads!!.isEmpty()) {
                                ddz2Adapter2.data[codeId].isCountDown = false

                                ddz2Adapter2.data[codeId].isNull = true
                                ddz2Adapter2.notifyItemChanged(codeId)

                            } else {
                                // Moves the first ad whose action type is not 2 to the front, so
                                // it is the first candidate for the slot at codeId.
                                var downloadIdx = -1
                                for (i in ads.indices) {
                                    if (ads[i].getAdActionType() != 2) {
                                        downloadIdx = i
                                        break
                                    }
                                }
                                if (downloadIdx >= 0) {
                                    Collections.swap(ads, downloadIdx, 0)
                                }
                                var count = 0

                                for (item in ads) {
                                    Log.e("XXXXXXXX", "" + item.getAdActionType())

                                    // When getShowLimitFlag(this@WelfareAnswerFastAwardActivity) is true, at most one non-type-2 ad
                                    // replaces the item at codeId. Every other ad is appended to
                                    // the image list while loadedCount <= delayAccumulator. For
                                    // example, with loadedCount 0 and delayAccumulator 1, two ads
                                    // are appended.
                                    if (getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
                                        if (count < 1) {
                                            if (item.getAdActionType() != 2) {
                                                // The item is rebuilt with the current usage-stats
                                                // and floating-window permission state, so it
                                                // reflects permissions at load time.
                                                ddz2Adapter2.data[codeId] = Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity), AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity), codeId,
                                                    false,
                                                    false,
                                                    false,
                                                    item
                                                )

                                                count++
                                            } else {
                                                if (loadedCount <= delayAccumulator) {
                                                    mutableList.add(item)
                                                    loadedCount++
                                                }
                                            }
                                        } else {
                                            if (loadedCount <= delayAccumulator) {
                                                mutableList.add(item)
                                                loadedCount++
                                            }
                                        }
                                    } else {
                                        if (loadedCount <= delayAccumulator) {
                                            mutableList.add(item)
                                            loadedCount++
                                        }
                                    }
                                }


                                // No ad filled the slot (for example, all were type 2 or the flag
                                // was off), so it is marked empty just as in the no-ads case.
                                if (count == 0) {
                                    ddz2Adapter2.data[codeId].isCountDown = false

                                    ddz2Adapter2.data[codeId].isNull = true
                                }
                                ddz2Adapter2.notifyItemChanged(codeId)
                                // Extra ads are appended rather than replacing the list, so they
                                // accumulate across calls.
                                imgAdapter2.addData(mutableList)

                            }

                        }

                        // A failure and a no-fill result are handled the same way: the slot is
                        // shown as empty and its countdown stops.
                        override fun onNativeFail(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                            Log.e("onADLoadErrorbaidu--->", message.toString())
                            ddz2Adapter2.data[codeId].isCountDown = false

                            ddz2Adapter2.data[codeId].isNull = true
                            ddz2Adapter2.notifyItemChanged(codeId)
                        }

                        override fun onNoAd(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                            Log.e("onADLoadErrorbaidu--->", message.toString())
                            ddz2Adapter2.data[codeId].isCountDown = false

                            ddz2Adapter2.data[codeId].isNull = true
                            ddz2Adapter2.notifyItemChanged(codeId)
                        }

                        override fun onVideoDownloadSuccess() {
                        }

                        override fun onVideoDownloadFailed() {
                        }

                        override fun onLpClosed() {
                        }
                    }
                )
            }
        }


    }

    var countdownTotal = 10

    var countdownSeconds = 5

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
                                requestFeedAd(position, data, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                requestFeedAd(position, data, remark, false)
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
                    if (imgItems.isNotEmpty() && !imgItems.isNullOrEmpty()) {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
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
                if (imgItems.isNullOrEmpty()) {
                    recycler5.visibility = View.GONE
                } else {
                    recycler5.visibility = View.VISIBLE
                    imgAdapter2.setList(imgItems)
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
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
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
                                if (ddz1Loaded) {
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
                                ddz2Adapter.data[position].countDown = false
                                ddz2Adapter.data[position].isNull = true
                            }
                            ddz2Adapter.notifyItemChanged(position)
                            // Appends, so images from earlier loads stay in the list.
                            imgAdapter2.addData(ads)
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

    override fun onBindLayout(): Int {
        return R.layout.activity_welfare_task_answer
    }

    var ddz2Total = 0

    var answerEnabled = false

    override fun initData() {
        welfareFrom = 0

        // A missing "obj" extra gives 0, which reports entry from another position; values other
        // than 0, 1 and 2 report nothing. The value is also stored under key_welfare_from.
        welfareFrom = intent.getIntExtra("obj", 0)
        SPUtils.getInstance().put("key_welfare_from", welfareFrom)

        StatusBarUtils.transparencyBar(this, true)

        when (welfareFrom) {
            0 -> {
                ReportManager.reportAction("从其他位置进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
            1 -> {
                ReportManager.reportAction("从${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
            2 -> {
                ReportManager.reportAction("从${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}进入${ReplaceLetterUtils.replaceText("fl_f")}${ReplaceLetterUtils.replaceText("fl_l")}天天赚页面")
            }
        }

        // The span count of 3 must match the column count passed to GridItemDecoration, or the
        // 10dp spacing is laid out for the wrong number of columns.
        recycler1.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = answerAdapter

        recycler2.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = imgAdapter

        recycler3.layoutManager = LinearLayoutManager(this@WelfareAnswerFastAwardActivity)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter
        recycler4.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = ddz2Adapter

        recycler5.layoutManager = GridLayoutManager(this@WelfareAnswerFastAwardActivity, 3)
        recycler5.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler5.adapter = imgAdapter2

        // A tap on a row's permission cover asks for the missing permission and polls for it.
        ddz2Adapter.setOnItemChildClickListener(ItemChildClickListener(this))

        // These per-source amounts (csj, gdt, ks, bd, normal and ddz) are reset to the string "0"
        // every time initData runs.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")

        SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", "0")

        requestAdAwardConfig(true, true)

        requestRewardAd()
    }

    var adMaxRetry = 3

    fun scheduleAdLoading() {
        // Counters and the shared awardEnabled flag are reset on every call, so a new round never
        // inherits the previous round's state.
        expressRetryCount = 0
        adLimit = 0
        awardEnabled = false

        LoadingDialog.show(this@WelfareAnswerFastAwardActivity)

        // Keys 1 to 4 stand for the csj, gdt, ks and bd times. An unset time reads as 0.
        val map = HashMap<Int, Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // When no source has a stored time yet, all four loads start at once with no staggering.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L
                && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L) {

            loadInteractionAds2()
            showShortVideoAd()
            loadShortVideoInteraction()
            loadInteractionAds()

        } else {
            // sources sorted by their stored time; each later one starts one more delay step after the first
            val list = map.entries.sortedWith(EntryValueComparator()).map { it.key }
            // Only the first source calls its load function directly. The later ones go through
            // runRefresh, refreshAwardState, refreshAds or refreshAdapters instead.
            when (list[0]) {
                1 -> loadInteractionAds2()
                2 -> showShortVideoAd()
                3 -> loadShortVideoInteraction()
                4 -> loadInteractionAds()
            }
            when (list[1]) {
                1 -> postDelayed(delayMillis) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis) {
                    showShortVideoAd()
                }
                3 -> postDelayed(delayMillis) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis) {
                    loadInteractionAds()
                }
            }
            when (list[2]) {
                1 -> postDelayed(delayMillis * 2) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis * 2) {
                    showShortVideoAd()
                }
                3 -> postDelayed(delayMillis * 2) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis * 2) {
                    loadInteractionAds()
                }
            }
            // At 3 × 800 = 2400 ms, the fourth source starts after the loading dialog has already
            // been cancelled at 2000 ms.
            when (list[3]) {
                1 -> postDelayed(delayMillis * 3) {
                    runRefresh(this@WelfareAnswerFastAwardActivity)
                }
                2 -> postDelayed(delayMillis * 3) {
                    showShortVideoAd()
                }
                3 -> postDelayed(delayMillis * 3) {
                    refreshAds(this@WelfareAnswerFastAwardActivity)
                }
                4 -> postDelayed(delayMillis * 3) {
                    loadInteractionAds()
                }
            }
        }
        // The dialog closes after a fixed 2000 ms, whether or not any load has finished. Only then
        // is the disposable attached.
        postDelayed(2000L) {
            LoadingDialog.cancel()
            adDisposable2?.dispose()
            setAdDisposable(this@WelfareAnswerFastAwardActivity, startCountdown2())
        }
    }

    var selectedPosition: Int = 0

    var pendingAwards: Int = 0

    var ddz1BatchCount: Int = 0

    var ddz2BatchCount: Int = 0

    var currentAdIndex: Int = 0

    var floatWindow: FloatingWindow? = null

    var isStop: Boolean = false

    var startDelay: Int = 3

    var maxRounds: Int = 10

    var holdSeconds: Int = 5

    private val ddz1AnswerAdapter get() = ddz1Adapter

    private val ddz2AnswerAdapter get() = ddz2Adapter

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_spz).setOnClickListener {
            isHighSpeedReward = false
            showRewardAd(this)
        }
        findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            isHighSpeedReward = false
            showRewardAd(this)
        }
        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ReportManager.reportAction(
                ReplaceLetterUtils.replaceText("") +
                        ReplaceLetterUtils.replaceText("") + "天天赚-弹弹赚"
            )

            if (AppOpenUtils.hasFloatingPermission(this)) {
                val params = RetrofitManager.getInstance().getParams(null)
                val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getAdAwardNewConfig(
                        sign, body
                    ).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :
                        BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(t: RespDTO<WelfareInfoData>) {

                            progressMax = t.data.busData.basic_config.tan_tan_zhuan.duration_per
                            answerIndex = t.data.busData.basic_config.tan_tan_zhuan.complete_count
                            t.data.busData.rewards.forEach {
                                if (it.type_id == 4) {
                                    if (it.ad_id == 1) {
                                        when (it.can) {
                                            0 -> {
                                                scheduleAdLoading()
                                            }

                                            1, 3 -> {
                                                ToastUtil.showToast("${it.count_down}")
                                            }

                                            2 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    })
            } else {
                // 请求悬浮窗权限
                FloatingPermissionHelper.requestPermission(this)
            }
        }
        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {

            ReportManager.reportAction(
                ReplaceLetterUtils.replaceText("") +
                        ReplaceLetterUtils.replaceText("") + "天天赚-看看赚"
            )

            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity")
            } else {
                if (adLoading) {
                    RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity")
                } else {
                    UsageStatsPermissionHelper.requestPermission(this)
                }
                adLoading = true
            }
        }
        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener(ToastClickListener.instance)
        findViewById<LinearLayout>(R.id.ll_ddz_question).setOnClickListener {
            PptAnswerDialog.show(this, "", PptJumpListener())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adDisposable != null) {
            adDisposable?.dispose()
            adDisposable = null
        }
        if (adDisposable2 != null) {
            adDisposable2?.dispose()
            adDisposable2 = null
        }
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        if (firstFloatingWindow != null) {
            firstFloatingWindow?.detach()
        }
        if (WelfareFastAwardDdz1Adapter.intervalDisposable != null) {
            WelfareFastAwardDdz1Adapter.intervalDisposable?.dispose()
            WelfareFastAwardDdz1Adapter.intervalDisposable = null
        }
        if (WelfareFastAwardDdz2Adapter.countDownDisposable != null) {
            WelfareFastAwardDdz2Adapter.countDownDisposable?.dispose()
            WelfareFastAwardDdz2Adapter.countDownDisposable = null
        }
        if (floatingWindow != null) {
            floatingWindow?.detach()
        }
        if (floatingWindow1 != null) {
            floatingWindow1?.detach()
        }
        if (floatingWindow2 != null) {
            floatingWindow2?.detach()
        }
        if (floatingWindow3 != null) {
            floatingWindow3?.detach()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3010) {
            requestAdAwardConfig(true, true)
        }
        if (event.code == 3025) {
            requestAdAwardConfig(true, true)
        }
        if (event.code == 3026) {
            requestAdAwardConfig(true, false)
        }
        if (event.code == 3017) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3018) {
            loadFeedAd5(event.data as Int)
        }
        if (event.code == 3019) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3020) {
            loadNativeAdStyle44(event.data as Int)
        }
        if (event.code == 3021) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3022) {
            loadNativeAdStyle40(event.data as Int)
        }
        if (event.code == 3023) {
            if (answerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, true)
            } else {
                answerAdapter.data[event.data as Int].countDown = true
                answerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3024) {
            loadKsNativeAds(event.data as Int)
        }
        if (event.code == 3028) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz1AnswerAdapter.data[event.data as Int].countDown = true
                ddz1AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3041) {
            loadBannerAdAt(event.data as Int)
        }
        if (event.code == 3027) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz1AnswerAdapter.data[event.data as Int].countDown = true
                ddz1AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3040) {
            loadExpressAd(event.data as Int)
        }
        if (event.code == 3030) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3031) {
            loadFeedAds(event.data as Int)
        }
        if (event.code == 3032) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3033) {
            loadGdtAd(event.data as Int)
        }
        if (event.code == 3034) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3035) {
            loadExpressAd2(event.data as Int)
        }
        if (event.code == 3036) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3037) {
            loadExpressAd3(event.data as Int)
        }
        if (event.code == 3038) {
            if (ddz1AnswerAdapter.data.size + ddz2AnswerAdapter.data.size <= 1) {
                requestAdAwardConfig(true, false)
            } else {
                ddz2AnswerAdapter.data[event.data as Int].countDown = true
                ddz2AnswerAdapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3039) {
            loadBaiduFeedAd(event.data as Int)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            WelfareDdzAnswerFloatWnd1.destroy()
            WelfareDdzAnswerFloatWnd2.destroy()
            if (floatWindow != null) {
                floatWindow?.detach()
            }
            if (floatingWindow != null) {
                floatingWindow?.detach()
            }
            if (floatingWindow1 != null) {
                floatingWindow1?.detach()
            }
            if (floatingWindow2 != null) {
                floatingWindow2?.detach()
            }
            if (floatingWindow3 != null) {
                floatingWindow3?.detach()
            }
        }
    }

    class ToastClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.showToast("此功能还在研发中")
        }

        companion object {
            val instance: ToastClickListener = ToastClickListener()
        }
    }

    var progressStep: Int = 0

    var rewardCounter: Int = 0

    private var adCounter1: Int = 0

    private var adCounter2: Int = 0

    private var adTimes: Int = 0

    private var needAd = false

    /**
     * Starts at 3 and is public, so other code can replace it.
     */
    var questionLimit: Int = 3

    var answerLimit: Int = 5

    override fun enableToolbar(): Boolean = false
}
