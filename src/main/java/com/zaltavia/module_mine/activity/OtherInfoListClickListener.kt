/*
 * On click, opens the web view route with a list address ending in the app id, which is read from
 * ConfigManager at each click.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.alibaba.android.arouter.launcher.ARouter

object OtherInfoListClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity")
            .withString(
                "url",
                "http://policy.host.example/qingdan/" + ConfigManager.getAppId()
            ).navigation()

    }

}
