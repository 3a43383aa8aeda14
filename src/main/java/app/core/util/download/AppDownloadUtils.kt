package app.core.util.download

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zaltavia.frame.common.manager.ActivityManager

/**
 * Opens an app's download page in the market, and tells which package shows on screen.
 */
object AppDownloadUtils {

    /** Opens the market page of [packageName]; without a market app, its web page. */
    @JvmStatic
    fun openDownload(context: Context, packageName: String) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** The package of the resumed activity while this app shows on screen, else "". */
    @JvmStatic
    fun getCurrentPackage(): String {
        val activity = try {
            ActivityManager.getInstance().currentActivity()
        } catch (e: NoSuchElementException) {
            return ""
        }
        return if (activity.hasWindowFocus()) activity.packageName else ""
    }
}
