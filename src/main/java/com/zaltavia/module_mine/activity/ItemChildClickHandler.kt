/*
 * Handles taps on an item's fl_click child in SkinBubbleDdzActivity's list and leads the user
 * through two permissions in turn: usage stats first, then floating window. When a tap finds a
 * permission missing, it opens that settings screen and starts a one-second interval stored in
 * activity.disposable. A poller consumer checks the permission on each tick. Once it is granted,
 * the poller flags every adapter item, redraws the list and disposes the interval. Both pollers
 * share activity.disposable, so starting one cancels any running one. When both permissions are
 * already held, the tap does nothing.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppOpenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Consumer

class ItemChildClickHandler(val activity: SkinBubbleDdzActivity) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.fl_click -> {//使用时长权限
                // Floating permission is only requested once usage stats is held, so a single tap
                // never opens both settings screens.
                if (!AppOpenUtils.hasUsageStatsPermission(activity)) {
                    UsageStatsPermissionHelper.UsageStatsPermissionSettings(activity)
                    // Only one poller may run. The old subscription is disposed before
                    // activity.disposable is replaced, or both would keep ticking.
                    if (activity.disposable != null && !activity.disposable!!.isDisposed) {
                        activity.disposable?.dispose()
                    }
                    // observeOn delivers each tick on the main thread, where the poller changes
                    // the adapter. The first check comes one second after the tap, and the
                    // interval keeps ticking until the poller disposes it.
                    activity.disposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(UsageStatsPermissionPoller(activity, this, view)).doOnComplete(EmptyCompleteAction.completeAction).doOnError(EmptyErrorConsumer.errorIgnoreConsumer).subscribe()
                } else {
                    if (!AppOpenUtils.hasFloatingPermission(activity)) {
                        FloatingPermissionHelper.FloatingPermissionSettings(activity)
                        if (activity.disposable != null && !activity.disposable!!.isDisposed) {
                            activity.disposable?.dispose()
                        }
                        // The same scheme as the usage-stats branch, but polling for the
                        // floating-window grant, which is detected by these ticks rather than by
                        // any result from the settings screen.
                        activity.disposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(FloatingPermissionPoller(activity, this, view)).doOnComplete(EmptyCompleteAction2.completeAction2).doOnError(EmptyErrorConsumer2.errorIgnoreConsumer2).subscribe()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * A tick consumer for the floating-window grant. The tick value is passed along but never
     * affects the outcome.
     */
    class FloatingPermissionPoller(private val activity: SkinBubbleDdzActivity, private val handler: ItemChildClickHandler, private val view: View) : Consumer<Long> {

        fun checkFloatingPermissionTick(l: Long) {
            // When built from onItemChildClick, handler.activity and activity are the same
            // instance, so checking either gives the same answer.
            if (AppOpenUtils.hasFloatingPermission(handler.activity)) {
                // Every item is flagged, not just the tapped position, so all rows reflect the
                // grant at once.
                for (mData in activity.ddz2Adapter.data) {
                    mData.hasFloatPermission = true
                }
                activity.ddz2Adapter.notifyDataSetChanged()
                // Disposes whatever activity.disposable holds now. That is this interval unless a
                // later tap has replaced it. Before the grant, each tick is only a check.
                activity.disposable?.dispose()
            }
        }

        override fun accept(t: Long) {
            checkFloatingPermissionTick(t)
        }
    }

    /**
     * Has the same shape as FloatingPermissionPoller, but tests usage-stats access and sets
     * hasUsageStatsPermission.
     */
    class UsageStatsPermissionPoller(private val activity: SkinBubbleDdzActivity, private val handler: ItemChildClickHandler, private val view: View) : Consumer<Long> {

        /**
         * Ticks before the grant do nothing. After it, every item is flagged, the list is redrawn and
         * activity.disposable is disposed.
         */
        fun checkUsagePermissionTick(l: Long) {
            if (AppOpenUtils.hasUsageStatsPermission(handler.activity)) {
                for (mData in activity.ddz2Adapter.data) {
                    mData.hasUsageStatsPermission = true
                }
                activity.ddz2Adapter.notifyDataSetChanged()
                activity.disposable?.dispose()
            }
        }

        override fun accept(t: Long) {
            checkUsagePermissionTick(t)
        }
    }
}
