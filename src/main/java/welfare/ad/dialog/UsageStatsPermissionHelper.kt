package welfare.ad.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Sends the user to the system page where this app may be given usage-stats access (used to see
 * how long a task app was in front). Screens poll AppOpenUtils afterwards to see whether it was
 * granted. Every spelling below opens the same page.
 */
object UsageStatsPermissionHelper {

    @JvmStatic
    fun open(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic fun requestPermission(activity: Activity) = open(activity)
    @JvmStatic fun openSettings(activity: Activity) = open(activity)

    /** The same page, as `UsageStatsPermissionHelper.UsageStatsPermissionSettings(activity)` opens it. */
    object UsageStatsPermissionSettings {
        operator fun invoke(activity: Activity) = UsageStatsPermissionHelper.open(activity)
    }

    /** The same page, as `UsageStatsPermissionHelper.LoginRouter.show(activity)` opens it. */
    object LoginRouter {
        @JvmStatic fun show(activity: Activity) = UsageStatsPermissionHelper.open(activity)
        @JvmStatic fun open(context: Context) = UsageStatsPermissionHelper.open(context)
    }
}
