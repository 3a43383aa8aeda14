/*
 * A shared click handler that opens the ID photo camera route and passes code 16 to the navigator.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object CameraCode16ClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        RouteNavigator.navigateWithCode("/moduleMine/IdPhotoCameraActivity",16)
    }
}
