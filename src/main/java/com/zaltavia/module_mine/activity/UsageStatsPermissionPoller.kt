/*
 * Runs on each one-second tick that PermissionItemClickListener starts after opening the
 * usage-stats screen. Once access is granted, it flags every adapter item, refreshes the list and
 * disposes the shared poll.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.utils.AppOpenUtils
import io.reactivex.functions.Consumer

class UsageStatsPermissionPoller(
    private val activity: AnswerDdzActivity,
    private val parent: PermissionItemClickListener,
    private val view: View
) : Consumer<Long> {
    override fun accept(t: Long) {
        if (AppOpenUtils.hasUsageStatsPermission(parent.activity)) {
            for (data in activity.adapter.data) {
                data.hasUsageStatsPermission = true
            }
            activity.adapter.notifyDataSetChanged()
            // Without this dispose, the interval would keep checking and refreshing the list every
            // second after the grant.
            if (activity.loadDisposable != null) {
                activity.loadDisposable!!.dispose()
            }
        }
    }
}
