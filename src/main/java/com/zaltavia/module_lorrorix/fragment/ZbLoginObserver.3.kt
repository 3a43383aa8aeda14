/*
 * Lifecycle observer for the Zb login result: each change saves the token and user id, then opens
 * ZbPublishActivity with a fixed URL argument. One shared instance lives in the companion.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

class ZbLoginObserver : Observer<LoginZbData> {

    companion object {

        val instance = ZbLoginObserver()

    }

    override fun onChanged(t: LoginZbData) {

        TokenManager.saveZBToken(t.token) // token
        TokenManager.saveZBUserID(t.info.id) // userID
        RouteNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://app.example/publish?a=1")

    }

}
