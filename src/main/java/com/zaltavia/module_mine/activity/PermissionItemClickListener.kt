/*
 * Handles taps on fl_click in the permission list. It asks for usage-stats access first, and asks
 * for floating-window permission only once usage-stats access is held. Each request opens a
 * settings screen and starts a one-second main-thread poll. The poll is stored in the activity's
 * single loadDisposable, which both pollers dispose once the permission is granted.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppOpenUtils
import welfare.ad.dialog.FloatingPermissionHelper.FloatingPermissionSettings
import welfare.ad.dialog.UsageStatsPermissionHelper.LoginRouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PermissionItemClickListener(val activity: AnswerDdzActivity) : OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val activity = this.activity
        when (view.id) {
            R.id.fl_click -> {
                // Each tap asks for only one permission, so after usage access is granted a second
                // tap is needed to reach the floating-window request.
                if (!AppOpenUtils.hasUsageStatsPermission(activity)) {
                    LoginRouter.open(activity)
                    // Only one poll may run at a time. Any live one is disposed before the field
                    // is overwritten, or the old subscription would keep ticking unreferenced.
                    if (activity.loadDisposable != null && !activity.loadDisposable!!.isDisposed) {
                        activity.loadDisposable!!.dispose()
                    }
                    // The interval ticks on the io scheduler and is observed on the main thread,
                    // because the poller updates the adapter.
                    activity.loadDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(UsageStatsPermissionPoller(activity, this, view))
                        .doOnComplete(UsageStatsCompleteAction)
                        .doOnError(UsageStatsErrorConsumer)
                        .subscribe()
                } else if (!AppOpenUtils.hasFloatingPermission(activity)) {
                    // Same pattern as above, but this branch runs only when usage access is
                    // already held and the floating-window permission is not.
                    FloatingPermissionSettings.open(activity)
                    if (activity.loadDisposable != null && !activity.loadDisposable!!.isDisposed) {
                        activity.loadDisposable!!.dispose()
                    }
                    activity.loadDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(FloatingPermissionPoller(activity, this, view))
                        .doOnComplete(FloatingCompleteAction)
                        .doOnError(FloatingErrorConsumer)
                        .subscribe()
                }
            }
        }
    }
}
