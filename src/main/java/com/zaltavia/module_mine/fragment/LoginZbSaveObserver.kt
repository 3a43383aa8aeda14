/*
 * Single shared observer that, on each login result, stores the token and user id in TokenManager
 * and then opens the publish page.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

/**
 * 保存登录zb的 token和userID, 并跳转到发布页
 */
object LoginZbSaveObserver : Observer<LoginZbData> {

    override fun onChanged(data: LoginZbData) {
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
    }

}
