/*
 * initView turns on JavaScript and DOM storage and feeds the progress bar from page progress. When
 * no title was passed, it uses the page's own title. initData then loads the url after
 * HostInterceptor.rewrite. Both start and open launch the screen, and they add a new-task flag
 * when called from a context that is not an activity.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.zaltavia.frame.api.http.HostInterceptor

/**
 * The task SDK's web page screen: shows the "url" extra under the "title" extra's title bar.
 * Back goes back in the page history first. Subclasses add JavaScript bridges to [webView] in
 * initData before calling super.initData(), which loads the page.
 */
open class WebViewActivity : BaseActivity() {

    /**
     * The view is looked up on first use, which must come after the layout from getLayoutId is
     * set.
     */
    val webView: WebView by lazy { findViewById<WebView>(R.id.zb_web_view) }

    private val progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.zb_web_progress) }

    override fun getLayoutId(): Int = R.layout.zb_activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        title = intent.getStringExtra("title") ?: ""
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress.progress = newProgress
                // The bar hides once loading reaches 100 and shows again when a new load reports
                // less.
                progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                // This fills only an empty title, so a title passed in wins over the page's.
                if (title.isNullOrEmpty() && !pageTitle.isNullOrEmpty()) title = pageTitle
            }
        }
    }

    override fun initData() {
        // Without a url extra, nothing loads and the screen stays blank.
        val url = intent.getStringExtra("url") ?: return
        webView.loadUrl(HostInterceptor.rewrite(url))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The view is looked up directly rather than through the lazy property, so destroying the
        // screen does not force that property's first lookup.
        findViewById<WebView?>(R.id.zb_web_view)?.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String?, url: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, title: String?, url: String?) = start(context, title, url)
    }
}
