/*
 * A stateless singleton click handler that ignores the clicked view and routes to the draw video
 * screen in the core video module.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object DrawVideoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
    }

}
