/*
 * Downloads an APK into the Download folder of external storage, naming it by the MD5 hex of its
 * URL, through one shared instance reached via the companion. A request is enqueued on OkHttp and
 * streamed in 1 KB chunks, and progress, success and failure are posted to the main thread. The
 * listener is read when each posted message runs, so clearListener stops later callbacks. While
 * downloading is set, further calls only replace the listener; success or failure resets it.
 */
package app.task.update

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ApkDownloader {
    /**
     * Built on first use, so the timeout fields are read once, at that moment.
     */
    private val clientLazy = lazy { createClient() }

    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }

    private var listener: DownloadListener? = null

    /**
     * True from enqueue until notifySuccess or notifyFailed runs.
     */
    private var downloading = false

    /**
     * 是否有缓存，如果有则无需下载
     */
    private var cacheEnabled = false

    private var connectTimeout = 30

    private var writeTimeout = 30

    private var readTimeout = 30

    interface DownloadListener {

        fun onProgress(progress: Int)

        fun onSuccess(file: File)

        fun onFailed()
    }


    private fun clearListener() {
        listener = null
    }

    private fun download(url: String, listener: DownloadListener?) {
        this.listener = listener

        // The listener is replaced before this check, so a call made during a download redirects
        // that download's callbacks to the new listener.
        if (downloading) return

        val fileName = "${url.md5()}.apk"
        val directory = File(Environment.getExternalStorageDirectory(), "Download")
        val file = File(directory, fileName)

        // An existing file is reused only while cacheEnabled is still true, which holds only after
        // a success that had no listener; otherwise it is deleted and fetched again.
        if (file.exists()) {
            if (cacheEnabled) {
                notifySuccess(file)
                return
            } else {
                file.delete()
            }
        } else {
            directory.mkdirs()
        }

        val request = Request.Builder()
                .url(url)
                .build()

        downloading = true

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                notifyFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status other than 200 counts as failure, and the body is closed to release
                // the connection.
                if (response.code() != 200) {
                    response.body()?.close()
                    notifyFailed()
                    return
                }

                val buffer = ByteArray(1024)

                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    val responseBody = response.body()!!
                    inputStream = responseBody.byteStream()
                    val totalSize = responseBody.contentLength()
                    val output = File(directory, fileName)
                    outputStream = FileOutputStream(output)

                    var progress = 0L
                    var readCount = inputStream.read(buffer)

                    while (readCount != -1) {
                        outputStream.write(buffer, 0, readCount)
                        progress += readCount.toLong()

                        // contentLength is -1 when the size is unknown, so no progress is sent;
                        // for example, 512000 of 2048000 bytes gives 25.
                        if (totalSize > 0) {
                            notifyProgress((progress * 1.0f / totalSize * 100).toInt())
                        }

                        readCount = inputStream.read(buffer)
                    }
                    outputStream.flush()

                    // Stays true only if notifySuccess finds no listener, which lets the next call
                    // reuse this file.
                    cacheEnabled = true

                    notifySuccess(output)
                } catch (e: Exception) {
                    // A partial file stays on disk, but notifyFailed clears cacheEnabled, so the
                    // next call deletes it.
                    notifyFailed()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                    }

                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    private fun notifyProgress(progress: Int) {
        if (listener != null) {
            mainHandler.post {
                listener?.onProgress(progress)
            }
        }
    }

    /**
     * Resets the flags before posting, so a new download may start before the listener hears of
     * this one.
     */
    private fun notifySuccess(file: File) {
        downloading = false
        if (listener != null) {
            cacheEnabled = false
            mainHandler.post {
                listener?.onSuccess(file)
            }
        }
    }

    private fun notifyFailed() {
        downloading = false
        cacheEnabled = false


        if (listener != null) {
            mainHandler.post {
                listener?.onFailed()
            }
        }
    }

    private fun createClient() = OkHttpClient.Builder().connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    private val client: OkHttpClient
        get() = clientLazy.value

    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    /**
     * Emits two lowercase hex digits per digest byte, padding single digits: byte -1 becomes 255
     * and "ff", and byte 10 becomes "a" and then "0a". Empty input, or a failure while hashing,
     * returns an empty string.
     */
    fun String.md5(): String {
        if (!TextUtils.isEmpty(this)) {
            try {
                val stringBuilder = StringBuilder()
                val md5 = MessageDigest.getInstance("MD5")
                val digest = md5.digest(this.toByteArray())
                var length = digest.size
                for (index in 0 until length) {
                    val digestByte = digest[index]
                    val value = digestByte.toInt() and 255
                    val hex = Integer.toHexString(value)
                    if (hex.length == 1) {
                        stringBuilder.append("0")
                    }
                    stringBuilder.append(hex)
                }
                return stringBuilder.toString()
            } catch (e: Exception) {
                return ""
            }
        } else {
            return ""
        }
    }

    companion object {
        /**
         * A single instance, so the downloading and cacheEnabled flags are shared by every caller.
         */
        private var instance = ApkDownloader()

        /**
         * 通过URL下载APK，请添加监听器以便监听更新情况
         */
        fun download(url: String, listener: DownloadListener?) {
            instance.download(url, listener)
        }

        /**
         * 清除监听器
         */
        fun clearListener() {
            instance.clearListener()
        }
    }

}
