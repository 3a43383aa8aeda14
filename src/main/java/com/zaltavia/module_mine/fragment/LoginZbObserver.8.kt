/*
 * Reacts to each login result by saving its token and its info id through TokenManager, then
 * routing to the publish screen with a fixed URL.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData> {
    override fun onChanged(it: LoginZbData) {
        TokenManager.saveZBToken(it.token)
        TokenManager.saveZBUserID(it.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity","http://task-platform.example/publish?a=1")
    }
}
