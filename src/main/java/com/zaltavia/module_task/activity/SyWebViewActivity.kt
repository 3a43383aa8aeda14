/*
 * Shows a web page whose address carries a channel id, the current user id and an upper-cased MD5
 * signature built from the channel id, the secret and the user id. When the page asks for a file,
 * the chrome client stores the page's callback in filePathCallback and opens the gallery picker.
 * onActivityResult then passes the picked image uri back through that callback, or null on cancel,
 * and clears it so each request is answered once. toMediaStoreUri maps file-scheme picks to a
 * media store content uri. Back presses step back through web history before the screen closes.
 */
package com.zaltavia.module_task.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import ad.duoyou.ChannelInfo
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_task.R
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_zb_webview.*
import java.util.Locale

@Route(name = "闪游盒子页面", path = "/moduleGameTask/SYHZWebViewActivity")
class SyWebViewActivity : BaseWebActivity() {

    /**
     * Holds the page's open file request from onShowFileChooser until onActivityResult answers it;
     * null when no request is open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    override fun initData() {

        val channelId = ChannelInfo.channelId
        val secret = ChannelInfo.secret
        // The signature input is the channel id, a hyphen, the secret, a colon, then sdkUserId=
        // followed by the user id and a trailing ampersand.
        val sign = "$channelId-$secret:sdkUserId=${TokenManager.useID}&"
        // The result of MD5Coder.encode is upper-cased with the default locale before it is sent
        // as the sign parameter.
        val signda = MD5Coder.encode(sign).uppercase(Locale.getDefault())

        val url =
            "https://sdkh5.gouzixsw.com/#/?channelId=$channelId&userId=${TokenManager.useID}&sign=$signda"
        webView.loadUrl(url)
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The activity field is set, not the parameter, so onActivityResult can answer
                // later. Returning true tells the web view that the request is taken and the
                // callback will be called.
                this@SyWebViewActivity.filePathCallback = filePathCallback
                openImagePicker()
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

        })
    }

    fun openImagePicker() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // onActivityResult checks for request code 1234 to recognise the result of this pick.
        startActivityForResult(intent, 1234)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success, data is asserted non-null. Its uri is first queried for the DATA column, and
        // the uri is rebuilt by toMediaStoreUri only when the resolver returns no cursor.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            var result = data!!.data
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val contentResolver = contentResolver
            result?.let {
                val queried = contentResolver.query(it, filePathColumn, null, null, null)
                // The cursor is closed at once, because only whether query returned one decides
                // the fallback.
                queried?.close()
                if (queried == null) {
                    result = toMediaStoreUri(this, data)
                }
            } ?: throw NullPointerException()
            val uris = arrayOf(result!!)
            filePathCallback?.onReceiveValue(uris)
            // Clearing after the answer stops a later result from calling the same callback twice.
            filePathCallback = null;

        } else {
            // Cancelled picks and other request codes still answer with null, which releases the
            // page's chooser.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun toMediaStoreUri(context: Context, intent: Intent): Uri? {
        var uri = intent.data!!
        val type = intent.type
        // a file scheme image is looked up by path to get its media store content uri
        if (uri.scheme == "file") {
            if (type!!.contains("image/")) {
                val encodedPath = uri.encodedPath
                if (encodedPath != null) {
                    // Decoding turns escapes such as %20 back into spaces so the path can equal
                    // the stored DATA value.
                    val realPath = Uri.decode(encodedPath)
                    val cursor = context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.ImageColumns._ID),
                        StringBuffer().run {
                            append("(")
                            append(MediaStore.Images.ImageColumns.DATA)
                            append("=")
                            append("?")
                            append(")")
                            toString()
                        },
                        arrayOf(realPath),
                        null
                    )
                    var id = 0
                    cursor!!.moveToFirst()
                    // When several rows match, the loop leaves id at the last one.
                    while (!cursor.isAfterLast) {
                        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                        id = cursor.getInt(columnIndex)
                        cursor.moveToNext()
                    }
                    cursor.close()
                    if (id != 0) {
                        val uri1 = Uri.parse("content://media/external/images/media/$id")
                        if (uri1 != null) {
                            Log.i("urishi", uri1.toString())
                            uri = uri1
                        }
                    }
                }
            }
        }
        return uri
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_webview
    }

    override fun getToolbarTitle(): String {
        return "闪游盒子"
    }

    override fun onBackPressed() {
        // Goes back in page history first; the activity closes only when there is no earlier page.
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
