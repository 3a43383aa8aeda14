/*
 * Opens OperationSignPackageKeepActivity through RouteNavigator on any click; one companion
 * instance can serve every view it is set on.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class OpenKeepActivityAltClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.route("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
    }

    companion object {
        val instance = OpenKeepActivityAltClickListener()
    }
}
