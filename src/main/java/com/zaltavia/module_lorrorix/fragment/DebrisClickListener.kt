/*
 * Stateless shared click listener that sends any clicked view to the debris game screen through
 * RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Debris (碎片)点击监听器
 * 跳转到碎片游戏页面
 */
object DebrisClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/gameDebris/Debris2Activity")
    }
}
