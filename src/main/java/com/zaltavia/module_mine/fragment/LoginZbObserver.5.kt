/*
 * Singleton observer that, for each delivered value, first saves its token and the id from its
 * info with the token manager, then navigates to the publish screen, passing a fixed address.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData) {
        TokenManager.saveZBToken(t.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.navigate(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }
}
