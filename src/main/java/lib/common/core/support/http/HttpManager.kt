package lib.common.core.support.http

import android.content.Context
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.lib.http.request.HttpRequest

/**
 * The task SDK's HTTP client under another name: newRequest(context) starts a request to the
 * system-information red-dot address; cancel(tag) is HttpClient.cancel.
 */
object HttpManager {

    @JvmStatic
    fun newRequest(context: Context): HttpRequest.Builder = HttpClient.post(ApiConfig.getRedDotUrl())

    @JvmStatic
    fun cancel(tag: Any?) = HttpClient.cancel(tag)
}
