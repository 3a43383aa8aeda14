/*
 * Singleton click handler that ignores its View argument and asks RouteNavigator to open
 * "/moduleMine/IncomingDetailActivity" with 0.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal object OpenIncomingDetailListener : View.OnClickListener {
    override fun onClick(it: View?) {
        RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
    }
}
