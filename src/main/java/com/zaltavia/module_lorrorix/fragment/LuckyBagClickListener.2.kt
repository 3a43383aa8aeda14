/*
 * Opens the LuckyBagActivity route through RouteNavigator on each click; it keeps no state.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal object LuckyBagClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        RouteNavigator.navigate("/moduleCoreLorrorix/LuckyBagActivity")
    }
}
