package com.zaltavia.core.main

import com.zaltavia.utils.sp.SPUtils
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric gives each test a new Application, while ARouter and the SP store keep the first
 * one in static fields. Tests point ARouter at the current one (so the screens it opens are
 * recorded for the running test) and drop the cached stores (so each test starts with empty ones).
 */
object FreshApp {
    fun apply() {
        val app = RuntimeEnvironment.getApplication()
        for (holder in listOf("com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter")) {
            Class.forName(holder).getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        }
        (SPUtils::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
