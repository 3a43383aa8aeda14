/*
 * On each login result, stores the token and the user id from info, then opens the publish screen
 * with a fixed URL. Both values are saved before navigation starts.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import app.common.frame.base.router.RouterHelper

object TokenSaveObserver : Observer<LoginZbData> {
    override fun onChanged(loginZb: LoginZbData) {
        TokenManager.saveZBToken(loginZb.token)//token 和 userId保存
        TokenManager.saveZBUserID(loginZb.info.id)

        RouterHelper.navigate(
            "/moduleInvitation/ZbPublishActivity",
            "http://app.example/publish?a=1"
        )
    }
}
