package com.zaltavia.frame.api.http

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points every request at the one server setting: the Java system property `zaltavia.server`
 * (for example `http://127.0.0.1:18080`). When it is set, the scheme, host and port of each
 * request are replaced by it and the path and query are kept; when it is not set, requests go
 * where the code names them.
 */
class HostInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = server() ?: return chain.proceed(request)
        val url = request.url()
        val moved = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
        if (moved == url) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().url(moved).build())
    }

    companion object {
        const val PROPERTY = "zaltavia.server"

        /** The configured server, or null when the property is not set. */
        @JvmStatic
        fun server(): HttpUrl? {
            val value = System.getProperty(PROPERTY)
            if (value.isNullOrBlank()) {
                return null
            }
            return HttpUrl.parse(value.trim())
        }

        /** Same rewrite for a plain URL string; strings that are not http(s) URLs are returned as they are. */
        @JvmStatic
        fun rewrite(url: String): String {
            val target = server() ?: return url
            val parsed = HttpUrl.parse(url) ?: return url
            return parsed.newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build()
                    .toString()
        }
    }
}
