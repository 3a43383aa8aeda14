package shared.app.ui.dialog

import android.content.Context
import welfare.ad.dialog.FloatingPermissionHelper

/** The floating-window permission page, as the DDZ answer screen's permission tiles open it. */
object FloatingPermissionSettings {

    @JvmStatic
    fun open(context: Context) = FloatingPermissionHelper.open(context)
}
