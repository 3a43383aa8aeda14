/*
 * Opens the in-app web page screen through ARouter on tap, passing a fixed address as the "url"
 * extra.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object AboutUsClickListener: View.OnClickListener {

    override fun onClick(v: View?) {

        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString(
            "url",
            "http://user.service.example/au" )
            .navigation()
    }
}
