package shared.app.ui.dialog

import android.content.Context
import welfare.ad.dialog.UsageStatsPermissionHelper

/** The usage-stats access page, as the DDZ answer screen's permission tiles open it. */
object LoginRouter {

    @JvmStatic
    fun open(context: Context) = UsageStatsPermissionHelper.open(context)
}
