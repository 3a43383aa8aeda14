/*
 * A stateless singleton click handler that ignores the clicked view and routes to the AdTest12
 * screen.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object AdTest12ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/AdTest12Activity")
    }

}
