/*
 * Opens the web view route with the fixed user-agreement address on click, passing only the url
 * extra.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object UserAgreementClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url","http://user.host.example/userAgreement").navigation()

    }

}
