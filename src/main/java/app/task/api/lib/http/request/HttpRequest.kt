package app.task.api.lib.http.request

import android.os.Handler
import android.os.Looper
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * One request of the task SDK's HTTP client, built by [Builder]: method, URL, headers, string
 * parameters, an optional body and a tag for cancelling.
 *
 * A GET sends the parameters in the query; a request with a body sends the body (POST) with the
 * parameters in the query; any other POST sends the parameters as a form.
 */
open class HttpRequest(
    val method: String,
    val url: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val body: RequestBody?,
    val tag: Any?
) {

    /** The okhttp request this one stands for. */
    fun toOkHttpRequest(): Request {
        val parsed = HttpUrl.parse(url) ?: throw IllegalArgumentException("bad url: $url")
        val builder = Request.Builder()
        for ((k, v) in headers) builder.header(k, v)
        if (tag != null) builder.tag(Any::class.java, tag)
        if (method == GET && body == null) {
            builder.url(withQuery(parsed)).get()
        } else if (body != null) {
            builder.url(withQuery(parsed)).method(if (method == GET) POST else method, body)
        } else {
            val form = FormBody.Builder()
            for ((k, v) in params) form.add(k, v)
            builder.url(parsed).method(method, form.build())
        }
        return builder.build()
    }

    private fun withQuery(url: HttpUrl): HttpUrl {
        val b = url.newBuilder()
        for ((k, v) in params) b.addQueryParameter(k, v)
        return b.build()
    }

    companion object {
        const val GET = "GET"
        const val POST = "POST"

        /** A multipart body (file uploads), as the chat screens start one. */
        @JvmStatic
        fun newBuilder(): app.task.api.lib.http.MultipartBuilder = app.task.api.lib.http.MultipartBuilder.create()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Runs the request on okhttp's threads and reports to [callback] on the main thread. */
        @Suppress("UNCHECKED_CAST")
        internal fun send(request: HttpRequest, callback: ResponseCallback<*>?) {
            val cb = callback as ResponseCallback<String>?
            mainHandler.post { cb?.onStart() }
            val okRequest = try {
                request.toOkHttpRequest()
            } catch (e: Exception) {
                mainHandler.post {
                    cb?.onError(e)
                    cb?.onFinish()
                }
                return
            }
            HttpClient.getOkHttpClient().newCall(okRequest).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post {
                        if (!call.isCanceled) cb?.onError(e)
                        cb?.onFinish()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val text = try {
                        response.body()?.string()
                    } catch (e: IOException) {
                        response.close()
                        onFailure(call, e)
                        return
                    }
                    val headers = LinkedHashMap<String, String>()
                    for (name in response.headers().names()) headers[name] = response.header(name) ?: ""
                    val code = response.code()
                    response.close()
                    val result = if (code in 200..299) {
                        HttpResponse<String, String>(code, headers, text, null)
                    } else {
                        HttpResponse<String, String>(code, headers, null, text)
                    }
                    mainHandler.post {
                        try {
                            cb?.onResponse(result)
                        } finally {
                            cb?.onFinish()
                        }
                    }
                }
            })
        }
    }

    /**
     * Fluent builder. Every setter returns the builder; subclasses narrow the return type so
     * `GetRequest.Builder b = HttpClient.get(url).param(..).header(..)` reads naturally.
     */
    open class Builder(protected val url: String, protected val method: String) {
        protected val headers = LinkedHashMap<String, String>()
        protected val params = LinkedHashMap<String, String>()
        protected var requestBody: RequestBody? = null
        protected var requestTag: Any? = null

        open fun header(key: String, value: Any?): Builder {
            if (value != null) headers[key] = value.toString() else headers.remove(key)
            return this
        }

        open fun addHeader(key: String, value: Any?): Builder = header(key, value)

        open fun param(key: String, value: Any?): Builder {
            params[key] = value?.toString() ?: ""
            return this
        }

        open fun addParam(key: String, value: Any?): Builder = param(key, value)

        open fun intParam(key: String, value: Int): Builder = param(key, value)

        open fun body(body: RequestBody?): Builder {
            requestBody = body
            return this
        }

        open fun setBody(body: RequestBody?): Builder = body(body)

        open fun tag(tag: Any?): Builder {
            requestTag = tag
            return this
        }

        open fun build(): HttpRequest = HttpRequest(method, url, LinkedHashMap(headers), LinkedHashMap(params), requestBody, requestTag ?: url)

        /** Sends the request; the callback hears back on the main thread. */
        fun enqueue(callback: ResponseCallback<*>?) = send(build(), callback)

        fun execute(callback: ResponseCallback<*>?) = enqueue(callback)

        fun perform(callback: ResponseCallback<*>?) = enqueue(callback)

        /**
         * Runs the request on the calling thread (a worker thread; never the main thread) and
         * returns the answer, body texts as String.
         */
        @Suppress("UNCHECKED_CAST")
        fun <S, F> perform(succeed: Class<S>, failed: Class<F>): HttpResponse<S, F> {
            HttpClient.getOkHttpClient().newCall(build().toOkHttpRequest()).execute().use { response ->
                val text = response.body()?.string()
                val headers = LinkedHashMap<String, String>()
                for (name in response.headers().names()) headers[name] = response.header(name) ?: ""
                val code = response.code()
                return if (code in 200..299) {
                    HttpResponse(code, headers, text as S, null)
                } else {
                    HttpResponse(code, headers, null, text as F)
                }
            }
        }
    }
}
