/*
 * Routes a click to the suggestion screen path through the shared navigator, with no extras.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object SuggestionClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/SuggestionActivity")
    }

}
