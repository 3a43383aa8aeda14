/*
 * On any click, navigates by route path to the logout screen; the clicked view is ignored.
 */
package com.zaltavia.module_pet

import android.view.View

import com.zaltavia.frame.common.router.RouteNavigator

object LogoutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/LogoutActivity")
    }
}
