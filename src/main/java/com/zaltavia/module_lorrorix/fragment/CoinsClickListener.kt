/*
 * Opens the same income detail screen as the balance listener, but at index 1.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object CoinsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigationWithIndex("/moduleMine/IncomingDetailActivity",1)
    }
}
