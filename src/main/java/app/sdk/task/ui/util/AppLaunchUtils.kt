package app.sdk.task.ui.util

import android.content.Intent
import com.zaltavia.utils.Utils

/** Starts installed apps by their package name. */
object AppLaunchUtils {

    /** Opens the launcher screen of [packageName]; false when that app is not installed. */
    @JvmStatic
    fun openApp(packageName: String?): Boolean {
        val context = Utils.getAppContext()
        val intent = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) } ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
