package app.util

import android.Manifest
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.runtime.AppConfig

/** Facts about this app and the other installed apps, for the task SDK. */
object AppInfoUtils2 {

    private fun context(): Context = AppContext.get()

    /** This app's label. */
    @JvmStatic
    fun getAppName(): String {
        val ctx = context()
        return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
    }

    /** This app's icon as a bitmap; null when it cannot be drawn. */
    @JvmStatic
    fun getAppIcon(): Bitmap? = toBitmap(context().applicationInfo.loadIcon(context().packageManager))

    @JvmStatic
    fun getAppIconBitmap(): Bitmap? = getAppIcon()

    /** Labels of all installed apps, comma separated (sent to the risk check). */
    @JvmStatic
    fun getAppNames(context: Context): String {
        val pm = context.packageManager
        return pm.getInstalledApplications(0).joinToString(",") { it.loadLabel(pm).toString() }
    }

    @JvmStatic
    fun isInstalled(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        return try {
            context().packageManager.getPackageInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** True when [packageName] was the app in front during the last ten seconds (needs usage access). */
    @JvmStatic
    fun isAppRunning(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        val usm = context().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager? ?: return false
        val now = System.currentTimeMillis()
        val stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10_000, now) ?: return false
        return stats.maxByOrNull { it.lastTimeUsed }?.packageName == packageName
    }

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    /** Whether the user holds a task platform token. */
    @JvmStatic
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(AppConfig.getInstance().imei)

    @JvmStatic
    fun hasPhoneStatePermission(): Boolean =
        ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    /** Starts [packageName]'s launcher screen; false when it is not installed. */
    @JvmStatic
    fun launchApp(packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        val intent = context().packageManager.getLaunchIntentForPackage(packageName!!) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context().startActivity(intent)
        return true
    }

    @JvmStatic
    fun openApp(packageName: String?): Boolean = launchApp(packageName)

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable) return drawable.bitmap
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }
}
