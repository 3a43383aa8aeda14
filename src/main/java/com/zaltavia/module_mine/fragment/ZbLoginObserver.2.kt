/*
 * On each LiveData change, stores the token and user id from LoginZbData. It then opens the
 * publish screen with a fixed URL as its extra. Both values are saved before the navigation call.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator

internal object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(dto: LoginZbData) {
        TokenManager.saveZBToken(dto.token)
        TokenManager.saveZBUserID(dto.info.id)
        RouteNavigator.navigateWithExtra(
            "/moduleInvitation/ZbPublishActivity",
            "http://market.example/publish?a=1"
        )
    }
}
