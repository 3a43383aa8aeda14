/*
 * Handles login data by storing its token and user id in TokenManager, then opening the publish
 * screen with a fixed parameter, so both values are stored before navigation starts.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

object LoginZbObserver : Observer<LoginZbData?> {
    override fun onChanged(data: LoginZbData?) {
        // data must be non-null, because the !! throws otherwise.
        val token = data!!.token
        val userid = data.info.id
        TokenManager.saveZBToken(token)
        TokenManager.saveZBUserID(userid)
        RouteNavigator.navigateWithParam(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }
}
