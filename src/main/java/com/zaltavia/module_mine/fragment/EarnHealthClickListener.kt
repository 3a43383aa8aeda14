/*
 * A single shared click handler that opens the earn-health main screen through the router, passing
 * a type argument of 2.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object EarnHealthClickListener : View.OnClickListener {
    /**
     * 跳转到赚健康主页面
     * @param v View
     */
    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
    }
}
