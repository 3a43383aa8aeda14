package welfare.ad.dialog

import android.content.Context

/** The floating-window permission page, as the CPA task dialog opens it. */
object FloatingPermissionSettings {

    @JvmStatic
    fun openSettings(context: Context) = FloatingPermissionHelper.open(context)
}
