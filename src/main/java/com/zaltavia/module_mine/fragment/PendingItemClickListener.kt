/*
 * Click handler that routes to the core module's MyWaitDisposeActivity path, ignoring the view
 * that was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal object PendingItemClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
    }
}
