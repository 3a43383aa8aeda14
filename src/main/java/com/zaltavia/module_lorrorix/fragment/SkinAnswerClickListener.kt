/*
 * Stateless shared click listener that opens the skin answer screen through RouteNavigator,
 * passing flag value 1 with the route.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Skin Answer 皮肤答题点击监听器
 * 跳转到皮肤答题页面
 */
object SkinAnswerClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateWithFlag("/moduleMine/SkinAnswerActivity", 1)
    }
}
