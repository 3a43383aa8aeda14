/*
 * Asks RouteNavigator to open the route /moduleGameTask/ZbWebViewActivity on click. The instance
 * getter creates a new listener each time it is read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ZhibanButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameTask/ZbWebViewActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ZhibanButtonClickListener()
    }
}
