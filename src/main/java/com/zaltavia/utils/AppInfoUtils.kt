package com.zaltavia.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * Facts about this app (name, icon, version), the other installed apps, and the page on top.
 */
object AppInfoUtils {

    private val appContext: Context
        get() = Utils.getAppContext()

    @JvmStatic
    fun getAppName(): String {
        val ctx = appContext
        return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
    }

    @JvmStatic
    fun getAppIcon(): Drawable {
        val ctx = appContext
        return ctx.applicationInfo.loadIcon(ctx.packageManager)
    }

    @JvmStatic
    fun getVersionCode(): Int {
        val ctx = appContext
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
    }

    /** The activity on top of this app's task (last resumed). Throws when no page is open. */
    @JvmStatic
    fun getTopActivity(): Activity =
        Utils.getTopActivity() ?: throw IllegalStateException("no activity is open")

    /** The class name of the activity on top, or "" when no page is open. */
    @JvmStatic
    fun getTopActivityName(): String = Utils.getTopActivity()?.javaClass?.name ?: ""

    private fun installedPackages(context: Context): List<PackageInfo> =
        context.packageManager.getInstalledPackages(0)

    /** The labels of all installed apps. */
    @JvmStatic
    fun getAllAppName(context: Context): ArrayList<String> {
        val pm = context.packageManager
        val names = ArrayList<String>()
        for (info in installedPackages(context)) {
            val app = info.applicationInfo ?: continue
            names.add(app.loadLabel(pm).toString())
        }
        return names
    }

    /** The labels of all installed apps joined by commas. */
    @JvmStatic
    fun getAppNames(context: Context): String = getAllAppName(context).joinToString(",")

    /** The package names of all installed apps. */
    @JvmStatic
    fun getAllAppPackage(context: Context): ArrayList<String> {
        val packages = ArrayList<String>()
        for (info in installedPackages(context)) packages.add(info.packageName)
        return packages
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isInstalled(packageName: String?): Boolean = isAppInstalled(appContext, packageName)

    /** Starts the installed app [packageName]; false when it is not installed or has no launcher. */
    @JvmStatic
    fun openPackage(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val ctx = appContext
        val intent = ctx.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        return true
    }

    /** Opens the system page of this app's settings (permissions). */
    @JvmStatic
    fun startSettingActivity(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    /** Whether this app may read the usage statistics (needed to see which app is in front). */
    @JvmStatic
    fun hasUsageStatsPermission(): Boolean = AppOpenUtils.hasUsageStatsPermission(appContext)

    internal fun usageStatsAllowed(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        val mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
