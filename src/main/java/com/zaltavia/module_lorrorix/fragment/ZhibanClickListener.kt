/*
 * Navigates to /moduleGameTask/ZbWebViewActivity through RouteNavigator when clicked. Each access
 * to instance constructs a separate listener.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ZhibanClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameTask/ZbWebViewActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ZhibanClickListener()
    }
}
