package com.zaltavia.frame.common.mvvm

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * A screen around one web view, opened with the extras "title" and "url". A subclass may give
 * its own layout holding the web view; otherwise the page is the web view alone. [initData]
 * loads "url"; subclasses that set the page up themselves call super.initData() after that.
 */
abstract class BaseWebActivity : BaseActivity() {

    private var mWebView: WebView? = null

    /** The page's web view. */
    fun getmWebView(): WebView {
        mWebView?.let { return it }
        val found = findWebView(window.decorView) ?: throw IllegalStateException("${javaClass.name} has no web view")
        mWebView = found
        return found
    }

    override fun createContent(): View {
        if (layoutIdOrZero() != 0) {
            return super.createContent()
        }
        val webView = WebView(this)
        mWebView = webView
        return FrameLayout(this).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** The "title" extra. */
    override fun getToolbarTitle(): String = intent?.getStringExtra("title") ?: ""

    /** Loads the "url" extra, keeping the links it follows inside this web view. */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        val url = intent?.getStringExtra("url") ?: return
        val webView = getmWebView()
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.setWebViewClient(WebViewClient())
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
