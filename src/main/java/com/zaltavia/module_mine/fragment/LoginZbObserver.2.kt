package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer

import com.appcore.base.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

object LoginZbObserver : Observer<LoginZbData> {
    override fun onChanged(loginZbData: LoginZbData) {
        TokenManager.saveZBToken(loginZbData.token)
        TokenManager.saveZBUserID(loginZbData.info.id)
        //发布钟报
        RouteNavigator.navigate(
            "/moduleInvitation/ZbPublishActivity",
            "http://zhongbao.user.service.example/publish?a=1"
        )
    }
}
