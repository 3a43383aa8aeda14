/*
 * Singleton click listener that ignores the clicked view and routes to
 * /moduleMine/WelfareAnswerActivity through RouteNavigator.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WelfareAnswerClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/WelfareAnswerActivity")
    }
}
