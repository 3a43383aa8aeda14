/*
 * Opens OperationSignPackageKeepActivity through RouteNavigator on click, the same route as the
 * Alt listener; the companion instance can be shared.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class OpenKeepActivityClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.route("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
    }

    companion object {
        val instance = OpenKeepActivityClickListener()
    }
}
