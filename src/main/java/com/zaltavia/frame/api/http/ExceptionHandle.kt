/*
 * Gives every request failure one error type with a numeric code. Branches are tried top to bottom
 * and the first match wins, so an error that is already a ResponseThrowable passes through as it
 * is and is not wrapped again as UNKNOWN.
 */
package com.zaltavia.frame.api.http

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException

/**
 * Turns whatever a request threw into a [ResponseThrowable]: HTTP failures keep their status
 * code, parse failures, network failures and the rest get the codes below.
 */
object ExceptionHandle {

    /**
     * These codes are for failures that have no HTTP status. They are all above the HTTP range
     * (100-599), so a caller can tell the two kinds apart by the code alone.
     */
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val SSL_ERROR = 1005
    const val TIMEOUT_ERROR = 1006

    @JvmStatic
    fun handleException(e: Throwable): ResponseThrowable {
        // An HTTP 404 becomes code 404 with message 网络错误(404). SocketTimeoutException is a
        // subclass of InterruptedIOException, so both give TIMEOUT_ERROR. Any
        // IllegalStateException counts as a parse error, wherever it was raised.
        return when (e) {
            is ResponseThrowable -> e
            is HttpException -> ResponseThrowable(e.code(), "网络错误(${e.code()})", e)
            is JsonParseException, is JSONException, is ParseException, is IllegalStateException ->
                ResponseThrowable(PARSE_ERROR, "解析错误", e)
            is SocketTimeoutException, is InterruptedIOException -> ResponseThrowable(TIMEOUT_ERROR, "连接超时", e)
            is SSLException -> ResponseThrowable(SSL_ERROR, "证书验证失败", e)
            is ConnectException, is UnknownHostException -> ResponseThrowable(NETWORK_ERROR, "连接失败", e)
            else -> ResponseThrowable(UNKNOWN, e.message ?: "未知错误", e)
        }
    }
}
