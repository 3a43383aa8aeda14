/*
 * Checks two special permissions and opens their settings screens. Neither permission can be
 * granted from a runtime dialog, so the user grants each one on its own system settings screen.
 */
package app.sdk.common.util.tools

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import app.util.AppContext

/**
 * The two permissions the ASO/CPA trial tasks need: first, drawing over other apps (the floating
 * guide); second, usage access (seeing that the trial app is in front).
 */
object PermissionUtils {

    /**
     * canDrawOverlays reads the application context, so no activity is needed for the check.
     */
    @JvmStatic
    fun isFirstPermissionGranted(): Boolean = Settings.canDrawOverlays(AppContext.get())

    @JvmStatic
    fun isSecondPermissionGranted(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, the state before the user has chosen,
        // reads as not granted.
        @Suppress("DEPRECATION")
        val mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    @JvmStatic
    fun openFirstPermissionSettings(activity: Activity?) {
        // A null activity opens nothing.
        val a = activity ?: return
        // The package: URI opens this app's own entry instead of the full list of apps.
        a.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + a.packageName)))
    }

    @JvmStatic
    fun openSecondPermissionSettings(activity: Activity?) {
        val a = activity ?: return
        openUsageAccessSettings(a)
    }

    @JvmStatic
    fun openUsageAccessSettings(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
