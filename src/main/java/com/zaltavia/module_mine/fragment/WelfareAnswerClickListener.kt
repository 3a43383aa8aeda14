/*
 * Shared click listener that routes to the welfare answer activity path on each tap of its view.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WelfareAnswerClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate(
            "/moduleMine/WelfareAnswerActivity"
        )
    }

}
