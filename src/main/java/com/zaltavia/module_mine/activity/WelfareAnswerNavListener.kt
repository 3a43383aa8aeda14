/*
 * Singleton click listener that, for any view, routes to /moduleMine/WelfareAnswerActivity through
 * RouteNavigator.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WelfareAnswerNavListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/WelfareAnswerActivity")
    }
}
