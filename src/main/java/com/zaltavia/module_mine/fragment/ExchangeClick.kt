/*
 * Shared stateless click handler that opens the incoming-detail route with type 1;
 * IncomingDetailClick opens the same route with type 0.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class ExchangeClick : View.OnClickListener {

    companion object {
        val instance = ExchangeClick()
    }

    override fun onClick(view: View?) {
        RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity",1)
    }

}
