/*
 * Opens the in-app web view screen on a fixed page whenever any view using this one shared
 * listener instance is clicked.
 */
package com.zaltavia.module_pet

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object FeedbackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://pages.example/au")
                .navigation()
    }
}
