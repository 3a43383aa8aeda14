package app.util

import android.content.Context
import android.provider.Settings

/** Accessibility services the user has switched on (part of the task platform's device report). */
object AccessibilityUtil {

    /** The enabled services as Settings stores them ("pkg/cls:pkg/cls"), or "" when none. */
    @JvmStatic
    fun getServiceList(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: ""
}
