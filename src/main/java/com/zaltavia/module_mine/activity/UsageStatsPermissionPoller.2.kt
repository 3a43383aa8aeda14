package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.utils.AppOpenUtils
import io.reactivex.functions.Consumer

/**
 * Runs on each polling tick and ends its own polling once usage-stats access is granted.
 */
class UsageStatsPermissionPoller(private val activity: SkinBubbleDdzActivity, private val handler: ItemChildClickHandler, private val view: View) : Consumer<Long> {

    /**
     * Ticks before the grant do nothing. After it, every item is flagged, the list is redrawn and
     * activity.mDisposable is disposed.
     */
    fun checkUsagePermissionTick(l: Long) {
        if (AppOpenUtils.hasUsageStatsPermission(handler.activity)) {
            for (mData in activity.mDdz2Adapter.data) {
                mData.hasUsageStatsPermission = true
            }
            activity.mDdz2Adapter.notifyDataSetChanged()
            activity.mDisposable?.dispose()
        }
    }

    override fun accept(t: Long) {
        checkUsagePermissionTick(t)
    }
}
