package app.task.api.core.http

import app.task.api.lib.http.request.GetRequest
import app.task.api.lib.http.request.HttpRequest
import com.zaltavia.frame.api.http.HostInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Entry point of the task SDK's HTTP client: `HttpClient.get(url)` / `post(url)` /
 * `request(url)` start a request builder; `cancel(tag)` / `cancelTag(tag)` cancel the running
 * requests whose tag (by default their URL) equals the given one.
 * All requests go through one OkHttpClient that honours the server setting ([HostInterceptor]).
 */
object HttpClient {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HostInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client

    /** Query-string request; posts its body instead when one is set. */
    @JvmStatic
    fun get(url: String): GetRequest.Builder = GetRequest.Builder(url)

    /** Form POST (or body POST when a body is set). */
    @JvmStatic
    fun post(url: String): HttpRequest.Builder = HttpRequest.Builder(url, HttpRequest.POST)

    @JvmStatic
    fun request(url: String): HttpRequest.Builder = post(url)

    @JvmStatic
    fun newRequest(url: String): HttpRequest.Builder = post(url)

    /** Cancels queued and running requests tagged with [tag]. */
    @JvmStatic
    fun cancel(tag: Any?) {
        if (tag == null) return
        val dispatcher = client.dispatcher()
        for (call in dispatcher.queuedCalls() + dispatcher.runningCalls()) {
            if (call.request().tag(Any::class.java) == tag) call.cancel()
        }
    }

    @JvmStatic
    fun cancelTag(tag: Any?) = cancel(tag)
}
