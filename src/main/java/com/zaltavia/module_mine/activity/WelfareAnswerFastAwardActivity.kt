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
import lib.core.ad.display.AdDisplayHelper
import lib.core.ad.loader.AdLoader
import lib.core.base.common.manager.ActivityManager
import lib.core.base.common.observer.BaseObserver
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

/**
 * @description:福利 - 答题快赚专页面
 */
class WelfareAnswerFastAwardActivity : AppCompatActivity() {

    /** 权限轮询*/
    private var disposable: Disposable? = null


    private lateinit var ddz2Adapter2: WelfareFastAward2AnswerAdapter


    class PptJumpListener : PptAnswerDialog.JumpListener {
        override fun jump() {

        }
    }

    internal class ItemChildClickListener(private val activity: WelfareAnswerFastAwardActivity) :
            OnItemChildClickListener {
        override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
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
                            // own. It stops only when the poller sees the permission or a later
                            // click replaces it.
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
            private val adapter: WelfareFastAward2AnswerAdapter,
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
}
