/*
 * Decides where the app goes at launch and finishes itself at once, so this screen never stays in
 * the back stack. The guide flag is checked before the login token. A user who has not seen the
 * guide goes there even when logged in.
 */
package com.zaltavia.core.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.sp.SPUtils

/**
 * 透明启动页：首次运行进引导页，未登录进登录页，否则进主页
 */
@Route(path = "/zaltavia/LucencyActivity", name = "启动页")
class LucencyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when {
            // A missing guide_yes reads as false, so a fresh install always opens the guide.
            // GuideViewModel.finishActivity stores true and routes back here.
            !SPUtils.getInstance().get("guide_yes", false) -> RouteNavigator.navigate("/zaltavia/GuideNewActivity")
            TokenManager.getToken() == "" -> RouteNavigator.navigate("/moduleLogin/main2")
            else -> RouteNavigator.navigate("/zaltavia/MainActivity")
        }
        // Finishing right after the route call leaves only the target screen behind.
        finish()
    }
}
