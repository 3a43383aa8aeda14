package com.zaltavia.base.core.util

import android.app.Activity
import com.zaltavia.frame.common.manager.ActivityManager

/** The app's screens as [ActivityManager] keeps them, under the name the recipe pages use. */
class AppManager private constructor() {

    /** The screen on top. */
    fun currentActivity(): Activity = ActivityManager.getInstance().currentActivity()

    companion object {
        private val INSTANCE = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = INSTANCE
    }
}
