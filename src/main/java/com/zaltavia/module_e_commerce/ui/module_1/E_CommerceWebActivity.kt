/*
 * Shows a web page in a WebView that is added at runtime to the layout's frame_content, with
 * JavaScript on. start puts the title and url extras that initView reads back.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

/** A web page of the e-commerce pages (a goods item's coupon and purchase page), under its title. */
class E_CommerceWebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.e_commerce_activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Sets the activity's title from the extra, which is null if none was passed.
        title = intent.getStringExtra("title")
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        web.webViewClient = WebViewClient()
        findViewById<FrameLayout>(R.id.frame_content).addView(web)
        // A missing url extra falls back to an empty string, not null.
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, E_CommerceWebActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }
}
