package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.utils.AppOpenUtils
import io.reactivex.functions.Consumer

/**
 * Runs on each polling tick and ends its own polling once the floating permission is granted.
 */
class FloatingPermissionPoller(private val activity: SkinBubbleDdzActivity, private val handler: ItemChildClickHandler, private val view: View) : Consumer<Long> {

    /**
     * The tick count is ignored. After the grant, every item is flagged, the list is redrawn and
     * polling is disposed.
     */
    fun checkFloatingPermissionTick(l: Long) {
        if (AppOpenUtils.hasFloatingPermission(handler.activity)) {
            for (mData in activity.mDdz2Adapter.data) {
                mData.hasFloatPermission = true
            }
            activity.mDdz2Adapter.notifyDataSetChanged()
            activity.mDisposable?.dispose()
        }
    }

    override fun accept(t: Long) {
        checkFloatingPermissionTick(t)
    }
}
