package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

class TokenSaveObserver : Observer<LoginZbData> {
    companion object {
        /**
         * A single stateless instance is shared, so every registration reuses the same observer.
         */
        val instance = TokenSaveObserver()
    }
    override fun onChanged(it: LoginZbData) {
        // The token and user id are both stored before navigation starts.
        TokenManager.saveZBToken(it.token)
        TokenManager.saveZBUserID(it.info.id)

        RouteNavigator.navigateWithUrl(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }
}
