/*
 * On a login result, stores its token and user id in TokenManager, then routes to the publish
 * activity with a fixed URL, so both values are saved before the screen opens.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(it: LoginZbData) {

        TokenManager.saveZBToken(it.token)
        TokenManager.saveZBUserID(it.info.id)
        RouteNavigator.navigateWithUrl(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }

}
