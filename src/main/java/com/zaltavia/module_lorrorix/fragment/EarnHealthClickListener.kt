/*
 * Opens /moduleGameEarnHealth/EarnHealthMainActivity through navigateWithType with type 0 on each
 * click, ignoring the view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object EarnHealthClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigateWithType("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
    }
}
