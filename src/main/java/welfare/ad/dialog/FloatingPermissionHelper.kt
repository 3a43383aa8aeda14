package welfare.ad.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Sends the user to the system page where this app may be allowed to draw over other apps (the
 * floating-window permission the DDZ/TTZ tasks need). Screens poll AppOpenUtils afterwards to see
 * whether it was granted. Every spelling below opens the same page.
 */
object FloatingPermissionHelper {

    @JvmStatic
    fun open(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic fun requestPermission(activity: Activity) = FloatingPermissionHelper.open(activity)
    @JvmStatic fun request(activity: Activity) = FloatingPermissionHelper.open(activity)

    /** The same page, as `FloatingPermissionHelper.FloatingPermissionSettings...` reaches it. */
    object FloatingPermissionSettings {
        operator fun invoke(activity: Activity) = FloatingPermissionHelper.open(activity)
        @JvmStatic fun show(activity: Activity) = FloatingPermissionHelper.open(activity)
        @JvmStatic fun requestPermission(activity: Activity) = FloatingPermissionHelper.open(activity)
        @JvmStatic fun open(context: Context) = FloatingPermissionHelper.open(context)
        @JvmStatic fun openSettings(context: Context) = FloatingPermissionHelper.open(context)
    }
}
