/*
 * Click listener, used through its shared instance, that opens IncomingDetailActivity through
 * RouteNavigator with the integer 0, whichever view was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class IncomingDetailClickListener : View.OnClickListener {
    companion object {
        val instance: View.OnClickListener = IncomingDetailClickListener()
    }

    override fun onClick(v: View) {
        RouteNavigator.navigateWithInt("/moduleMine/IncomingDetailActivity",0)
    }

}
