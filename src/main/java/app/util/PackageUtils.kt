package app.util

/** Whether an app is installed. */
object PackageUtils {
    @JvmStatic
    fun isInstalled(packageName: String?): Boolean = AppInfoUtils2.isInstalled(packageName)
}
