/*
 * Opens the web view route with a fixed about-page address on click; the tapped view itself is
 * ignored.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object AboutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url","http://user.host.example/au").navigation()
    }

}
