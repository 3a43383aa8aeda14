/*
 * On new login data, saves the token and then the user id before opening the publish screen with a
 * fixed page address; a null value throws before anything is saved.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData?) {
        TokenManager.saveZBToken(t!!.token)
        TokenManager.saveZBUserID(t.info.id)
        RouteNavigator.navigateWithUrl(  "/moduleInvitation/ZbPublishActivity", "http://portal.example/publish?a=1")
    }
}
