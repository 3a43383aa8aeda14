package welfare.ad.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Gets a task app onto the phone through the app store: [downloadApp] opens the store's page of
 * the package and remembers which store app took it ([downloadingPackage]), so a task screen can
 * tell that the user is busy downloading (the store is in front) rather than gone.
 */
object AppDownloader {

    /** Package of the store app that last opened a download page; empty before any. */
    @JvmStatic
    var downloadingPackage: String = ""
        private set

    @JvmStatic
    fun downloadApp(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val store = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        downloadingPackage = store?.activityInfo?.packageName ?: ""
        context.startActivity(intent)
    }

    /** [downloadApp] under the name the skin CPA dialog calls. */
    @JvmStatic
    fun openDownload(context: Context, packageName: String) = downloadApp(context, packageName)

    /** The store app that took the last download ([downloadingPackage]). */
    @JvmStatic
    fun getCurrentPackage(): String = downloadingPackage
}
