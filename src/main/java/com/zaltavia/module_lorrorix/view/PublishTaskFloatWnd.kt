package com.zaltavia.module_lorrorix.view

import android.content.Context
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.floatView.PublishTaskFloatWindow

/**
 * The floating publish button of the crowdsourcing pending page (see [PublishTaskFloatWindow]):
 * the user is signed in to the platform there, so a tap opens the task publish page.
 */
object PublishTaskFloatWnd : PublishTaskFloatWindow() {

    fun addToWindow(context: Context) {
        attach(context) {
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
        }
    }
}
