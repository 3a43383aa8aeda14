/*
 * Stateless shared click listener that routes any clicked view to the turntable game's main screen
 * through RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Turntable (转盘)点击监听器
 * 跳转到转盘游戏
 */
object TurntableClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameTurntable/TurntableBiggerMainActivity")
    }
}
