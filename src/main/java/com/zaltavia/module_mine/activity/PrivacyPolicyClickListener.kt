/*
 * Opens the web view route with the fixed privacy-policy address on click; nothing else is passed.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url","http://user.host.example/privacyPolicy").navigation()

    }

}
