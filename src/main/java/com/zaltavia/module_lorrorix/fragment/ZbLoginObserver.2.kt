/*
 * On each LoginZbData emission, stores the token and user id first, then routes to the publish
 * screen with a fixed URL.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData) {
        TokenManager.saveZBToken(t.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
    }

}
