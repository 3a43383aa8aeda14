/*
 * On a Zb login result, stores the Zb token and user id, then opens the Zb publish screen with a
 * fixed URL as the extra.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(loginZbData: LoginZbData) {
        TokenManager.saveZBToken(loginZbData.token)
        TokenManager.saveZBUserID(loginZbData.info.id)
        // Navigation runs only after both saves, so the token and id are stored before the publish
        // screen opens.
        RouteNavigator.navigateWithExtra("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
    }

}
