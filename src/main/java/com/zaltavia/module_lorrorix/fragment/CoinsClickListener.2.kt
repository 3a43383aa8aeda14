package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Unlike the other routes here, this one passes type 1 through navigateWithType.
 */
internal class CoinsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 1)
    }

    companion object {
        val instance: View.OnClickListener get() = CoinsClickListener()
    }
}
