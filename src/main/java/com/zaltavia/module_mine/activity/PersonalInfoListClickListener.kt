/*
 * Opens the web view route on click; the address is a fixed list prefix plus the app id, fetched
 * from ConfigManager when tapped.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.alibaba.android.arouter.launcher.ARouter

object PersonalInfoListClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity")
            .withString(
                "url",
                "http://policy.host.example/list/" + ConfigManager.getAppId()
            ).navigation()

    }
}
