/*
 * Wraps each call in two debug log lines. The request body is copied into a buffer and logged
 * before sending. After the answer, the elapsed time and at most 1 MiB of a text body are logged,
 * and the response is returned unchanged.
 */
package com.zaltavia.frame.api.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Logs each request (method, URL, body) and its answer (code, time, body) under [tag].
 */
class HttpLoggingInterceptor(private val tag: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body()
        // Only json, text and form bodies are read. writeTo copies them into a separate Buffer,
        // and a body with no charset is read as UTF-8.
        val sent = if (requestBody != null && isText(requestBody.contentType()?.toString())) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readString(requestBody.contentType()?.charset(UTF8) ?: UTF8)
        } else {
            ""
        }
        Log.d(tag, "--> ${request.method()} ${request.url()} $sent")
        val start = System.nanoTime()
        // A failed call is logged and then rethrown, so the caller's error handling still sees the
        // same exception.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.d(tag, "<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val responseBody = response.body()
        val received = if (responseBody != null && isText(responseBody.contentType()?.toString())) {
            // peekBody copies at most MAX_LOGGED bytes and leaves the real body unread for the
            // caller. A 3 MiB answer logs only its first 1 MiB.
            response.peekBody(MAX_LOGGED).string()
        } else {
            ""
        }
        Log.d(tag, "<-- ${response.code()} ${request.url()} (${tookMs}ms) $received")
        return response
    }

    /**
     * This is a substring test on the whole header value, so "application/json; charset=utf-8"
     * counts as text. A null type is never logged.
     */
    private fun isText(contentType: String?): Boolean {
        if (contentType == null) return false
        return contentType.contains("json") || contentType.contains("text") || contentType.contains("x-www-form-urlencoded")
    }

    private companion object {
        val UTF8: Charset = Charset.forName("UTF-8")
        /**
         * 1024 × 1024 = 1,048,576 bytes.
         */
        const val MAX_LOGGED = 1024L * 1024L
    }
}
