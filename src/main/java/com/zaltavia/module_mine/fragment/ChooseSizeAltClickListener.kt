/*
 * A shared click handler that opens the ID photo size chooser route with no code, the same as
 * ChooseSizeClickListener.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object ChooseSizeAltClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        RouteNavigator.navigate("/moduleMine/IdPhotoChooseSizeActivity")
    }
}
