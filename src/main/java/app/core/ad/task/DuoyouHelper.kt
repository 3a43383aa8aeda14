package app.core.ad.task

import android.app.Activity
import ad.duoyou.DuoyouAdManager
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.module_common.R

/** Opens the Duoyou game-task list for a user, from the task pages' Duoyou entries. */
object DuoyouHelper {

    /**
     * Starts the Duoyou SDK with this product's keys and opens its task list from [activity] for
     * [userId]. The OAID is the one the SDK reads from the device itself, so it is not passed on.
     */
    @JvmStatic
    fun openDuoyou(activity: Activity, userId: String, oaid: String) {
        DuoyouAdManager.init2()
        DyAdApi.getDyAdApi().setTitle("多游游戏")
        DyAdApi.getDyAdApi().setTitleBarColor(R.color.dt_title_bar)
        DyAdApi.getDyAdApi().jumpAdList(activity, userId, 0)
    }

    /** [openDuoyou] as the expert task grid spells it. */
    @JvmStatic
    fun open(activity: Activity, userId: String, oaid: String) = openDuoyou(activity, userId, oaid)
}
