package com.zaltavia.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Permission checks and jumps into system pages and other apps (WeChat scan, QQ chat). */
object AppOpenUtils {

    /** Whether this app may draw floating windows over other apps. */
    @JvmStatic
    fun hasFloatingPermission(requireContext: Context?): Boolean {
        val ctx = requireContext ?: Utils.getAppContext()
        return Settings.canDrawOverlays(ctx)
    }

    /** Whether this app may read the usage statistics. */
    @JvmStatic
    fun hasUsageStatsPermission(requireContext: Context?): Boolean =
        AppInfoUtils.usageStatsAllowed(requireContext ?: Utils.getAppContext())

    @JvmStatic
    fun hasUseStatePermission(context: Context?): Boolean = hasUsageStatsPermission(context)

    /** Opens the system page where the user allows this app to draw over other apps. */
    @JvmStatic
    fun startFloatingPermissionActivity(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }

    /** Opens WeChat directly on its scan page; false when WeChat is not installed. */
    @JvmStatic
    fun toWeChatScanDirect(activity: Activity): Boolean {
        if (!AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) return false
        val intent = Intent()
        intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = Intent.ACTION_VIEW
        activity.startActivity(intent)
        return true
    }

    /** Opens a QQ chat with [qq]; false when QQ is not installed. */
    @JvmStatic
    fun openQQChat(context: Context?, qq: String?): Boolean {
        if (context == null || qq.isNullOrEmpty()) return false
        if (!AppInfoUtils.isAppInstalled(context, "com.tencent.mobileqq")) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
