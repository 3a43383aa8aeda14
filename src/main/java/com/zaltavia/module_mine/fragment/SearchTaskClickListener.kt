/*
 * Click listener singleton that opens the SearchTask2Activity route; the fragment binds it to its
 * second shortcut row.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object SearchTaskClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate(
            "/moduleCoreFindyr/SearchTask2Activity"
        )
    }

}
