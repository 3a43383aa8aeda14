/*
 * Handles a ZB login result by storing its token and user id through TokenManager, then opening
 * ZbPublishActivity with a fixed publish page URL.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

class ZbLoginObserver<T> : Observer<LoginZbData> {

    companion object {
        val instance: Observer<LoginZbData> = ZbLoginObserver<Any>()
    }

    override fun onChanged(t: LoginZbData) {
        // Both values are stored before navigation, so they are already saved when the publish
        // screen opens.
        TokenManager.saveZBToken(t.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.navigateWithString("/moduleInvitation/ZbPublishActivity", "http://publish.example/publish?a=1")
    }
}
