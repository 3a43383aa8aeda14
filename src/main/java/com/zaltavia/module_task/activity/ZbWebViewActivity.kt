/*
 * Loads a link from ThirdPartyLinkBuilder in a web view set up for JavaScript, DOM storage, no
 * cache and mixed content. A FileChooserHolder acts as the chrome client and holds the page's file
 * requests. onActivityResult for request code 1 turns the picked uri into a file uri, answers the
 * single or multiple callback, then clears both. A long press on an image offers a dialog;
 * confirming it downloads the image on a background thread, writes it as PNG under a Zb folder on
 * external storage, registers it in the media store and asks for a media scan. getDeviceId picks
 * an identifier based on the platform level.
 */
package com.zaltavia.module_task.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import ad.duoyou.ThirdPartyLinkBuilder
import com.app.web.chooser.FileChooserHolder
import app.task.api.core.util.FileUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_task.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_zb_webview.*
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

@Route(name = "职伴页面", path = "/moduleGameTask/ZbWebViewActivity")
class ZbWebViewActivity : BaseWebActivity() {

    /**
     * Holds the page's open single or multiple file callbacks. It is created with this activity
     * and both callbacks are cleared in onActivityResult.
     */
    private val chooserCallbacks = FileChooserHolder(this)
    /**
     * Cached by getDeviceId and returned unchanged when it is called with a null context.
     */
    private var deviceId = ""

    override fun initData() {
        // Settings are applied before the page loads, so the first load already runs with
        // JavaScript and DOM storage on.
        initWebView()
        val zbUrl = ThirdPartyLinkBuilder.buildThirdPartyUrl()
        webView?.loadUrl(zbUrl)
        webView?.setWebChromeClient(chooserCallbacks)
        //长按保存图片
        webView?.setOnLongClickListener(View.OnLongClickListener {
            // hitTestResult describes what was under the press; for IMAGE_TYPE its extra holds the
            // image address.
            val result = webView?.hitTestResult
            result?.let {
                if (it.type == WebView.HitTestResult.IMAGE_TYPE
                ) {
                    showSaveDialog(it.extra)
                }
            }
            // Returning false marks the long press as not consumed, so the web view's own handling
            // can still run.
            false
        })
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        val websetting = webView?.settings
        websetting?.javaScriptEnabled = true
        websetting?.useWideViewPort = true
        websetting?.loadWithOverviewMode = true
        websetting?.cacheMode = WebSettings.LOAD_NO_CACHE
        websetting?.allowFileAccess = true
        websetting?.javaScriptCanOpenWindowsAutomatically = true
        websetting?.setLoadsImagesAutomatically(true)
        websetting?.defaultTextEncodingName = "utf-8"
        websetting?.domStorageEnabled = true
        // Mixed content mode exists only from API 21, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= 21) {
            websetting?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun showSaveDialog(url: String) {
        if (url == null) {
            return
        }

        try {
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
            dialog.setMessage("保存这张图片？")
            dialog.setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The download does network and file work, so it runs on its own thread and
                    // the dialog closes right away.
                    thread {
                        downloadAndSaveImage(url)
                    }
                }
            })
            dialog.setNegativeButton("取消", null)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun downloadAndSaveImage(url: String) {
        try {
            val url = URL(url)
            val connection =
                url.openConnection() as HttpURLConnection
            // Reading contentLength opens the connection if it is not open yet, so the later
            // connect() has no further effect.
            val lengthOfFile = connection.contentLength
            connection.connect()
            val inputStream = connection.inputStream
            // the content length is -1 when the server does not send one
            val input = if (lengthOfFile > 0) BufferedInputStream(
                inputStream,
                lengthOfFile
            ) else BufferedInputStream(inputStream)

            // decodeStream returns null for data that is not an image; in that case nothing is
            // saved and no toast is shown.
            val bitmap = BitmapFactory.decodeStream(input)
            input.close()
            inputStream.close()

            if (bitmap != null) {
                val zb = File(Environment.getExternalStorageDirectory(), "Zb")
                if (!zb.exists()) {
                    zb.mkdir()
                }
                // The file name is the current time in milliseconds, with no extension.
                val filename = System.currentTimeMillis().toString()
                val file = File(zb, filename)
                try {
                    val fos = FileOutputStream(file)
                    fos.use {
                        // A false return from compress becomes an IOException, so the outer catch
                        // shows the failure toast.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            throw IOException("image could not be written")
                        }
                        fos.flush()
                        fos.close()
                    }
                } catch (e: java.lang.Exception) {
                    throw e
                }

                // The new media store row points DATA at the saved file and gives a PNG MIME type,
                // so gallery apps can list it.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                values.put(
                    MediaStore.Images.Media.MIME_TYPE,
                    "image/png"
                )
                applicationContext.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // From KitKat on, the scan is requested through MediaScannerConnection; earlier
                // versions send a scan broadcast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(file.getAbsolutePath()), null, null
                    )
                } else {
                    val intent: Intent?
                    if (file.isDirectory) {
                        intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
                        intent.setClassName(
                            "com.android.providers.media",
                            "com.android.providers.media.MediaScannerReceiver"
                        )
                        intent.data =
                            Uri.fromFile(Environment.getExternalStorageDirectory())
                    } else {
                        intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(zb)
                    }
                    applicationContext.sendBroadcast(intent)
                }
            }

        } catch (e: Exception) {
            // Failures in the URL, connection, decode, file write or media store insert end here.
            ToastUtil.showToast("保存失败")
            e.printStackTrace()
        }
    }

    /**
     * Synchronized so callers on different threads update deviceId one at a time. Above Android P
     * it uses the OAID from DeviceIdUtils. At P or below it reads the telephony device id. Without
     * READ_PHONE_STATE it returns getImeiForSlot for slot 0 and leaves deviceId as it was.
     */
    @Synchronized
    fun getDeviceId(context: Context?): String {
        if (context == null) {
            return deviceId
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceId = DeviceIdUtils.getOaid()
        } else {
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return getImeiForSlot(context, 0)
            }
            @Suppress("DEPRECATION") deviceId = tm.deviceId
        }
        return deviceId
    }

    /**
     * Returns an empty string below API 26, where getImei does not exist, and also when the call
     * throws, for example because a permission is missing.
     */
    private fun getImeiForSlot(context: Context, slotID: Int): String {
        var imei = ""
        try {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephony.getImei(slotID)
            }
        } catch (ignored: java.lang.Exception) {
        }
        return imei
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled; other codes leave the chooser callbacks untouched.
        if (requestCode == 1) {
            if (chooserCallbacks.singleCallback != null) {
                var result: Uri? = null
                // A cancel or missing data leaves result null. That null is still passed on, which
                // releases the page's chooser.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.data
                }
                if (result != null) {
                    // The content uri is resolved to a path by FileUtils.getPath and wrapped again
                    // as a file uri.
                    val path = FileUtils.getPath(
                        applicationContext,
                        result
                    )
                    result = Uri.fromFile(File(path))
                }
                chooserCallbacks.singleCallback.onReceiveValue(result)
            }
            if (chooserCallbacks.multipleCallback != null) {
                // A multiple-selection request still gets a one-element array built from the
                // single uri in data; a cancel gives null.
                var results: Array<Uri>? = null
                if (data != null && resultCode == RESULT_OK) {
                    val data1 = data.data
                    if (data1 != null) {
                        val path = FileUtils.getPath(
                            applicationContext,
                            data1
                        )
                        val filePath = File(path!!)
                        val fileUri = Uri.fromFile(filePath)
                        results = arrayOf(fileUri)
                    }
                }
                chooserCallbacks.multipleCallback.onReceiveValue(results)
            }
            // Both callbacks are cleared after they are answered, so a later result cannot call
            // them again.
            chooserCallbacks.singleCallback = null
            chooserCallbacks.multipleCallback = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_webview
    }

    override fun getToolbarTitle(): String {
        return "职伴"
    }

    override fun onBackPressed() {
        // Steps back through page history before the activity closes.
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
