/*
 * Shows one article whose HTML arrives in the "obj" intent extra, using the com.tencent.smtt.sdk
 * WebView. The content is passed through Html.fromHtml before loading. Once the page finishes, a
 * script caps every image at the page width.
 */
package com.zaltavia.module_sleep.activity

import android.os.Build
import android.text.Html
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_sleep.R
import kotlinx.android.synthetic.main.activity_article_detail.*

class SleepArticleDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_article_detail

    override fun enableToolbar(): Boolean = true

    override fun initData() {
    }

    override fun initView() {
        val data = intent.getStringExtra("obj") ?: ""
        val settings = webView.getSettings()
        // The injected image script in scaleArticleImages runs through javascript: URLs, so it
        // needs JavaScript turned on.
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true// 将图片调整到适合webvie的大小
        settings.loadWithOverviewMode = true// 缩放至屏幕的大小
        // Text is drawn at 300% of its normal size.
        settings.textZoom = 300// 设置支持文本缩放的比例百分比

        webView.setWebViewClient(object : WebViewClient() {
            // Returning true stops the WebView from following any link, so the article stays on
            // screen.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return true
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                // This runs only after loading finishes, so the img elements already exist when
                // the script looks for them.
                scaleArticleImages()
            }
        })
        // From API 24 the flag-taking overload is used, and older releases fall back to the
        // single-argument form. A missing extra becomes an empty string, which loads an empty
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.loadDataWithBaseURL(null,  Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT).toString(),"text/html", "UTF-8", null)
        } else {
            webView.loadDataWithBaseURL(null,  Html.fromHtml(data).toString(),"text/html", "UTF-8", null)
        }
    }

    /**
     * 调整文章界面图片展示大小
     */
    private fun scaleArticleImages() {
        // Each image gets max-width 100% and height auto, so it shrinks to fit the view and keeps
        // its aspect ratio.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img');" +
                "for(var i = 0; i< objs.length; i++){" +
                "var img = objs[i];" +
                "img.style.maxWidth = '100%';" +
                "img.style.height = 'auto';" +
                "}" +
                "})()")
    }
}
