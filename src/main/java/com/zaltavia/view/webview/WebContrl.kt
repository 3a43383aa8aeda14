package com.zaltavia.view.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.WebView

/**
 * The object a web page reaches as `webCtrl`: it lets the page go back in its own history, or
 * close the page when there is no history left. Calls come on a JavaScript thread and are
 * handed to the main thread.
 */
class WebContrl(private val activity: Activity, private val webView: WebView) {

    /** Goes one page back in the view, or closes the page when there is nothing to go back to. */
    @JavascriptInterface
    fun goBack() {
        activity.runOnUiThread {
            if (webView.canGoBack()) webView.goBack() else activity.finish()
        }
    }

    /** Closes the page. */
    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { activity.finish() }
    }
}
