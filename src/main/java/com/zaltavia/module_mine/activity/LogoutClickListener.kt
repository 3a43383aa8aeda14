/*
 * Routes a click to the logout activity path through the shared navigator, passing no extras.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object LogoutClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleMine/LogoutActivity")
    }
}
