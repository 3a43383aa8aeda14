/*
 * Handles a login result observed through LiveData. It stores the token and user id, then opens
 * the publish screen with a fixed URL parameter.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

internal object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(data: LoginZbData) {
        // Both values are saved before navigating, so the publish screen can already read them
        // when it starts.
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        RouteNavigator.navigateWithParam("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
    }
}
