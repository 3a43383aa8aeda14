/*
 * Shared stateless click handler that routes to the settings screen on every tap.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class SettingClick : View.OnClickListener {

    companion object {
        val instance = SettingClick()
    }

    override fun onClick(view: View?) {
        RouteNavigator.navigate("/moduleMine/MineSettingActivity")
    }

}
