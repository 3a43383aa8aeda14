/*
 * Opens /moduleCoreLorrorix/RechargeOptimizeActivity through navigateWithType with type 4 on each
 * click, ignoring the view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object OptimizeActivityClickListener4 : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleCoreLorrorix/RechargeOptimizeActivity", 4)
    }
}
