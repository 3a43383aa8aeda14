/*
 * Stateless click listener: every click, whatever the view, navigates to route
 * "/moduleMine/IncomingDetailActivity" passing 0.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal object OpenIncomingDetailAltListener : View.OnClickListener {
    override fun onClick(it: View?) {
        RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
    }
}
