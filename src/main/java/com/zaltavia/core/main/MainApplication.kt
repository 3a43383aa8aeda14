/*
 * Starts the app's process-wide helpers in onCreate. The utility holder and the activity stack get
 * the Application first, then the route tables are registered by reflection and ARouter is
 * initialised, and the voice reward SDK comes last.
 */
package com.zaltavia.core.main

import android.app.Application
import ad.duoyou.VoiceRewardManager
import app.runtime.ActivityStack
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.utils.Utils

/**
 * 应用入口：初始化运行时读取的工具、路由表与各 SDK
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ActivityStack.init(this)
        registerRouteTables()
        // Runs after registerRouteTables, so the tables are already registered when ARouter
        // starts.
        ARouter.init(this)
        VoiceRewardManager.initVoiceSdk()
    }

    /**
     * Registers the shipped route tables as ARouter's register plugin does at build time
     * (LogisticsCenter.register per table), so no dex scan is needed to find them.
     */
    private fun registerRouteTables() {
        val register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
            .getDeclaredMethod("register", String::class.java)
        // Access is opened because register may not be public, and invoke gets a null receiver
        // because the method is static.
        register.isAccessible = true
        // Each suffix becomes a full class name: "Root$$app" turns into
        // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
        ROUTE_TABLES.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$$it") }
    }

    companion object {
        private val ROUTE_TABLES = listOf(
            "Root\$\$arouterapi",
            "Providers\$\$arouterapi",
            "Root\$\$app",
            "Providers\$\$module_login",
            "Providers\$\$module_main",
            "Providers\$\$module_task",
            "Providers\$\$module_box",
            "Providers\$\$module_wallpaper",
            "Providers\$\$module_sleep",
            "Providers\$\$module_news",
            "Providers\$\$module_pet",
            "Providers\$\$module_part_time",
            "Providers\$\$module_man_clothes",
            "Providers\$\$module_e_commerce",
            "Providers\$\$module_mine",
            "Providers\$\$module_lorrorix",
            "Providers\$\$module_video",
        )
    }
}
