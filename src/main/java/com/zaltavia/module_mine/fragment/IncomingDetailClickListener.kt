/*
 * Stateless tap handler that routes to the IncomingDetailActivity path through RouteNavigator,
 * with 1 as the extra argument.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.frame.common.router.RouteNavigator

object IncomingDetailClickListener: View.OnClickListener {

    override fun onClick(v: View?) {

        RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 1)
    }
}
