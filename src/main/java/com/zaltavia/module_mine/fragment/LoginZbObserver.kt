/*
 * Reacts to the view model's publish-login result by storing the returned token and user id, then
 * opening the publish screen route with a URL.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

class LoginZbObserver : Observer<LoginZbData> {

    companion object {
        val instance = LoginZbObserver()
    }

    override fun onChanged(data: LoginZbData?) {
        // A null emission throws here, before anything is saved or any navigation happens.
        TokenManager.saveZBToken(data!!.token)
        TokenManager.saveZBUserID(data.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity","http://crowd.example/publish?a=1")
    }

}
