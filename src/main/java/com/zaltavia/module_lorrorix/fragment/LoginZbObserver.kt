/*
 * Stores the token and user id from each LoginZbData update through TokenManager, then opens the
 * publish route with a fixed URL.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData> {

    override fun onChanged(t: LoginZbData?) {
        // A null update throws here, before anything is saved or opened.
        TokenManager.saveZBToken(t!!.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.startWithUrl("/moduleInvitation/ZbPublishActivity","http://tasks.portal.example/publish?a=1")
    }
}
