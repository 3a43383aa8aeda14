/*
 * A shared click handler that opens the ID photo size chooser route without passing any code.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object ChooseSizeClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        RouteNavigator.navigate("/moduleMine/IdPhotoChooseSizeActivity")
    }
}
