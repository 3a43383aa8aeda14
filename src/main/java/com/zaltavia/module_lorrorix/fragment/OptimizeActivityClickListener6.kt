/*
 * Opens /moduleCoreLorrorix/RechargeOptimizeActivity through navigateWithType with type 6 on each
 * click, ignoring the view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object OptimizeActivityClickListener6 : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleCoreLorrorix/RechargeOptimizeActivity", 6)
    }
}
