/*
 * Shows a web page in an `X5WebView`. `initView` finds the view, and then `initData` points its
 * app cache, database and geolocation storage at private app directories. Finally it loads the URL
 * passed in the intent extra "obj".
 */
package com.zaltavia.module_lorrorix

import com.tencent.smtt.sdk.WebSettings
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.webview.X5WebView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleCoreLorrorix/ZjswWebViewActivity", name = "tx页面")
class ZjswWebViewActivity : BaseWebActivity() {


    private lateinit var url: String

    override fun onBindLayout(): Int {
        return R.layout.activity_zjsw_webview
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {

        StatusBarUtils.transparencyBar(this, true)
        webView = findViewById(R.id.webView)

    }

    override fun initData() {
        val settings: WebSettings? = webView?.settings
        settings?.let {
            // `getDir` with mode 0 returns a private app directory and creates it if it does not
            // exist yet.
            val dir = getDir("appcache ", 0)
            it.setAppCachePath(dir.path)
        }
        settings?.let {
            val dir = getDir("databases", 0)
            it.setDatabasePath(dir.path)
        }
        settings?.let {
            val dir = getDir("geolocation", 0)
            it.setGeolocationDatabasePath(dir.path)
        }

        // The URL comes from the "obj" string extra that the caller puts on the intent.
        val objUrl = intent.getStringExtra("obj")
        webView?.loadUrl(objUrl)

    }

    private var webView: X5WebView? = null

}
