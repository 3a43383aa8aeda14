package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData> {

    /**
     * The token and user id are saved before navigation, so both are stored when the publish page
     * opens.
     */
    override fun onChanged(data: LoginZbData) {
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://publish.example/publish?a=1")
    }
}
