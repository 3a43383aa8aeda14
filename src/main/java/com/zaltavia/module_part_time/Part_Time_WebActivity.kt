/*
 * Displays either a web address or an inline HTML string, both passed in the "url" extra, with a
 * consult button that opens the join screen. initData sets up storage paths and the JavaScript
 * bridge. It installs a link handler before loading content. The handler lets "s.click" links load
 * normally and sends known app schemes to other apps through ACTION_VIEW. It loads http links
 * itself and treats "go:back" as a back command. Every other link is swallowed. launch is the
 * intended entry point, since initData requires "url".
 */
package com.zaltavia.module_part_time

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.webview.WebContrl

import com.zaltavia.frame.common.router.RouteNavigator

import kotlinx.android.synthetic.main.part_time_activity_web.*

import org.jsoup.Jsoup

public class Part_Time_WebActivity : BaseWebActivity() {
    override fun initView() {

    }

    /**
     * This is filled from the intent in initData and then used for the first load.
     */
    private var url: String? = null
    companion object{
        @JvmStatic
        public fun launch(context: Context, title: String?, url: String) {
            val intent = Intent(context, Part_Time_WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.part_time_activity_web
    }
    private fun formatHtml(htmltext: String):String{
        val jsoup = Jsoup.parse(htmltext)
        // Styles the parsed body inline with a pixel font size derived from 14sp, so inline HTML
        // gets a fixed base text size.
        jsoup.body().attr("style", """ font-size:${DensityUtils.sp2px(14f)}px;""");
        Log.d("CJ",jsoup.toString());
        return jsoup.toString()
    }
    override fun initData() {
        webView.settings.apply {
            // Mode 0 is Context.MODE_PRIVATE, so the cache, database and geolocation stores live
            // in app-private directories.
            setAppCachePath(getDir("appcache", 0).path)
            databasePath = getDir("databases", 0).path
            setGeolocationDatabasePath(getDir("geolocation", 0).path)
        }
        // Pages can call the WebContrl methods through the JavaScript name "webCtrl".
        webView.addJavascriptInterface(WebContrl(this, webView), "webCtrl")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false here lets the WebView load these links itself, skipping all
                // handling below.
                if (url.contains("s.click")){
                    return false
                }
                LogUtils.e("shouldOverrideUrl--->", "$url-------")
                try {
                    if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //邮件
                        || url.startsWith("geo:") //地图
                        || url.startsWith("tel:") //电话
                        || url.startsWith("dianping://") //大众点评
                        || url.startsWith("tbopen://") //淘宝
                        || url.startsWith("openapp.jdmobile://") //京东
                        || url.startsWith("tmast://")
                        || url.startsWith("taobao://") // 淘宝
                    ) {
                        // When no installed app handles the scheme, startActivity throws. The
                        // catch below shows a toast, and true keeps the WebView from trying to
                        // load the scheme.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) { //没有安装该app时，加一个判断，保证不会崩溃
                    ToastUtil.showToast("没有安装该app!")
                    return true
                }
                if (url.startsWith("http") || url.startsWith("https")) {
                    // http and https pages are loaded into the same view, and the final true marks
                    // them handled.
                    view.loadUrl(url)
                }
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    // The back command steps back in page history when there is any. On the first
                    // page it closes the screen.
                    if (webView.canGoBack()) {
                        webView.stopLoading()
                        // 退回上一页
                        webView.goBack()
                    } else {
                        finish()
                    }
                }
                // Any link not matched above is consumed without loading anything.
                return true
            }
        }

        url = intent.getStringExtra("url")
        // The `!!` throws when the intent has no "url" extra.
        if (url!!.startsWith("http")) {
            webView.loadUrl(url)
        } else {
            // A value without an http prefix is treated as HTML markup and loaded with no base URL
            // after formatHtml styles it.
            webView.loadDataWithBaseURL(null, formatHtml(url!!), "text/html", "utf-8",  null)
        }
    }

    override fun initListener() {
        btn_consult.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                RouteNavigator.startActivity(this@Part_Time_WebActivity,Part_Time_JoinWeActivity::class.java)
            }

        })
    }

}
