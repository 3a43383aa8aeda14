/*
 * Shared stateless click handler that opens the incoming-detail route with type 0, the same screen
 * ExchangeClick opens with type 1.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class IncomingDetailClick : View.OnClickListener {

    companion object{
        val instance = IncomingDetailClick()
    }

    override fun onClick(view: View?) {
        RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity",0)
    }

}
