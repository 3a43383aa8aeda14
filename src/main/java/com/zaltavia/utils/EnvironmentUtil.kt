/*
 * Reads the version name of the running package; an absent name gives an empty string.
 */
package com.zaltavia.utils

import android.content.Context

/** Facts about the installed app. */
object EnvironmentUtil {

    @JvmStatic
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
