package com.zaltavia.core.main

import app.util.EventBus
import com.zaltavia.utils.sp.SPUtils
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric gives each test a new Application, while ARouter and the SP store keep the first
 * one in static fields. Tests point ARouter at the current one (so the screens it opens are
 * recorded for the running test) and drop the cached stores (so each test starts with empty ones)
 * and the task SDK's event listeners (Robolectric never destroys a test's screens, which would unbind
 * theirs, so a later test's event would reach them too).
 */
object FreshApp {
    fun apply() {
        val app = RuntimeEnvironment.getApplication()
        for (holder in listOf("com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter")) {
            Class.forName(holder).getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        }
        (EventBus::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(EventBus.getInstance()) as MutableMap<*, *>).clear()
        (SPUtils::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
