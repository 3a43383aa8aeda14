/*
 * Hosts a full-screen web page and registers a JavaScript bridge named "native" so page scripts
 * can open links in a browser, close the screen, decode a QR image and open its link, save an
 * image to the gallery, or save one and then open the WeChat scan screen. Image fetching, decoding
 * and saving run on new worker threads, and any follow-up UI work (starting activities, toasts) is
 * posted back with runOnUiThread. The bridge is added before super.initData() runs, and the status
 * bar and padding are adjusted after it.
 */
package com.zaltavia.module_task.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils

/**
 * 任务详情
 */
class ZqlTaskDetailsActivity : BaseWebActivity() {
    /**
     * No native title bar; with the transparent status bar and zeroed padding set in initData, the
     * web page fills the screen.
     */
    override fun isTitleBarShown(): Boolean {
        return false
    }

    override fun initData() {
        // Only methods marked @JavascriptInterface are callable from page script, as
        // native.<name>(...); WebView invokes them on its own background thread, not the UI
        // thread.
        getmWebView().addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun GotoWithOpenURL(webUrl: String) { // 必须添加此注释,否者no such method
                openUrlInBrowser(webUrl)
            }

            @JavascriptInterface
            fun exit() { // 必须添加此注释,否者no such method
                finish()
            }

            @JavascriptInterface
            fun readQrImg(url: String?) {
                LogUtils.e("----------url>", url)
                // Loading the bitmap and decoding it may be slow, so both run on a fresh thread;
                // only the result handling goes back to the UI thread.
                Thread(Runnable {
                    var str = QRCodeDecoder.syncDecodeQRCode(BitmapUtils.getBitMap(url))
                    runOnUiThread(Runnable {
                        LogUtils.e("----------url>", "$str---------------")
                        // A null or empty decode result (no QR code found) skips straight to the
                        // prompt asking the user to use the scan feature.
                        if (!TextUtils.isEmpty(str)) {
                            val uri = Uri.parse(str)
                            // 使用Intent
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Component and selector are cleared so the intent is resolved only by
                            // the VIEW action, the BROWSABLE category and the decoded URI.
                            intent.component = null
                            intent.selector = null
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                // No installed app can open the decoded URI, so the same scan
                                // prompt is shown as for an undecodable image.
                                ToastUtil.showToast("请使用" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + "扫一扫功能！")
                            }
                        } else {
                            ToastUtil.showToast("请使用" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + "扫一扫功能！")
                        }
                    })

                }).start()
            }

            @JavascriptInterface
            fun saveImg(url: String?) {
                Thread(Runnable {
                    LogUtils.e("saveImg--->", "$url<---")
                    // The file name is the current time in milliseconds plus a fixed suffix, e.g.
                    // 1600000000000wechatQRcode, so repeated saves get distinct names.
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(url),
                        System.currentTimeMillis().toString() + "wechatQRcode"
                    )
                    // The toast is posted after saveGallery returns; its success is not checked
                    // here.
                    runOnUiThread(SavedToastRunnable.instance)
                }).start()
            }

            @JavascriptInterface
            fun weChatScan(base64: String?) {
                Thread(Runnable {
                    // 获取图片
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(base64),
                        System.currentTimeMillis().toString() + "wechatQRcode"
                    )
                    runOnUiThread(Runnable {
                        AppOpenUtils.toWeChatScanDirect(this@ZqlTaskDetailsActivity) //打开微信的扫一扫界面
                    })
                }).start()
            }
        }, "native")
        // The bridge must be registered before this call so it is already attached when the base
        // class sets up the web view.
        super.initData()
        StatusBarUtils.transparencyBar(this, false)
        // The web view's container loses its padding so the page reaches the screen edges under
        // the transparent status bar.
        getmWebView().parent.let { view ->
            (view as android.view.View).setPadding(0, 0, 0, 0)
        }
    }

    private fun openUrlInBrowser(url: String) {
        // Empty URLs are ignored; if no app can handle the link, the failure is only logged and
        // the user sees nothing.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(url)
            intent.data = content_url
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.e("openUrl--->", e.toString())
            }
        }
    }
}
