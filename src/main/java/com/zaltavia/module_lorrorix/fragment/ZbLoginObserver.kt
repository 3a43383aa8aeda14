/*
 * Observes login data, saves its token and then its user id through TokenManager, and only after
 * both are stored opens the publish page through RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

internal class ZbLoginObserver<T> : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData) {
        TokenManager.saveZBToken(t.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://crowd.example/publish?a=1")
    }

    companion object {
        /**
         * A single shared observer; it keeps no per-instance state.
         */
        val instance = ZbLoginObserver<Any>()
    }
}
