/*
 * Shows a task-details web page and gives its script a bridge named "native" for opening links,
 * closing the screen and handling QR images; start2 launches it with a title and URL. Bridge calls
 * arrive off the main thread, so the image methods load, decode or save bitmaps on a new worker
 * thread and then move to the UI thread for toasts, intents or the scanner. Only addresses
 * starting with "http" are loaded; any other value reaches loadBitmap as null.
 */
package com.yj.zbsdk.module.zb

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.common.yj_zxing.decode.BitmapDecoder
import com.yj.zbsdk.module.WebViewActivity

import app.task.api.tools.ImageUtils
import app.ui.QqUtils
import com.zaltavia.utils.LogUtils
import app.util.ToastUtils

class ZB_ZqlTaskDetailsActivity : WebViewActivity() {

    companion object TaskDetailsLauncher {

        /**
         * Puts the title and url under the keys "title" and "url"; either may be null.
         */
        fun start2(
            context: Context,
            title: String?,
            url: String?
        ) {
            val i = Intent(context, ZB_ZqlTaskDetailsActivity::class.java)
            i.putExtra("title", title)
            i.putExtra("url", url)
            context.startActivity(i)
        }
    }


    /**
     * Does nothing for a null or empty url; otherwise asks the system for an app that can view it
     * as a browsable link, and only logs when none exists, so the page gets no error back.
     */
    private fun openUrl(url : String?) {
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url: Uri = Uri.parse(url)
            intent.data = content_url
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.e("openUrl--->", e.toString())
            }
        }
    }

    override fun initData() {
        super.initData()

        // Bridge exposed to the page's JavaScript as "native"
        webView.addJavascriptInterface(object : Any() {

            // Callable from page script as native.GotoWithOpenURL(url); it passes straight to
            // openUrl.
            @JavascriptInterface
            fun GotoWithOpenURL(url: String) {
                openUrl(url)
            }

            @JavascriptInterface
            fun exit() {
                this@ZB_ZqlTaskDetailsActivity.finish()
            }

            // Decodes a QR code from a remote image and opens its text as a link; an empty result
            // and a missing handler both show the same toast.
            @JavascriptInterface
            fun readQrImg(b: String?) {
                val url = b
                LogUtils.e("----------url>",url)
                val thread = Thread(Runnable {
                    val readQRBitmap = BitmapDecoder.decodeQrCode(ImageUtils.loadBitmap(url?.takeIf { it.startsWith("http") }))


                    // startActivity and the toasts run on the UI thread, not on the worker.
                    runOnUiThread {
                        LogUtils.e("----------url>",readQRBitmap+"---------------")
                        if (!TextUtils.isEmpty(readQRBitmap)) {
                            val uri = Uri.parse(readQRBitmap)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                ToastUtils.show("请使用微信扫一扫功能！")
                            }
                        }else{
                            ToastUtils.show("请使用微信扫一扫功能！")
                        }
                    }
                })
                thread.start()
            }

            @JavascriptInterface
            fun saveImg(b: String?) {
                val thread = Thread(Runnable {
                    LogUtils.e("saveImg--->", "$b<---")


                    // The file name is the current time in milliseconds followed by
                    // "wechatQRcode"; the saved toast is posted once saveBitmap returns, with no
                    // check of its outcome.
                    ImageUtils.saveBitmap(
                        ImageUtils.loadBitmap(b?.takeIf { it.startsWith("http") }),
                        java.lang.String.valueOf(System.currentTimeMillis()) + "wechatQRcode"
                    )

                    runOnUiThread(ImageSavedRunnable.instance)

                })
                thread.start()
            }

            @JavascriptInterface
            fun weChatScan(b: String?) {
                // Does the same save as saveImg, then opens the scanner from QqUtils instead of
                // showing a toast.
                val thread = Thread(Runnable {

                    ImageUtils.saveBitmap(
                        ImageUtils.loadBitmap(b?.takeIf { it.startsWith("http") }),
                        java.lang.String.valueOf(System.currentTimeMillis()) + "wechatQRcode"
                    )

                    runOnUiThread { QqUtils.openScan(this@ZB_ZqlTaskDetailsActivity) }
                })
                thread.start()


            }
        }, "native")


        super.initData()
    }
}
