package app.task.api.lib.http.request

import okhttp3.RequestBody

/**
 * A request started with `HttpClient.get(url)`: parameters go in the query; when a body is set
 * (an encrypted or JSON body, a multipart upload) the body is posted to the URL.
 */
object GetRequest {

    @JvmStatic
    fun get(url: String): Builder = Builder(url)

    class Builder(url: String) : HttpRequest.Builder(url, HttpRequest.GET) {
        override fun header(key: String, value: Any?): Builder = apply { super.header(key, value) }
        override fun addHeader(key: String, value: Any?): Builder = apply { super.addHeader(key, value) }
        override fun param(key: String, value: Any?): Builder = apply { super.param(key, value) }
        override fun addParam(key: String, value: Any?): Builder = apply { super.addParam(key, value) }
        override fun intParam(key: String, value: Int): Builder = apply { super.intParam(key, value) }
        override fun body(body: RequestBody?): Builder = apply { super.body(body) }
        override fun setBody(body: RequestBody?): Builder = apply { super.setBody(body) }
        override fun tag(tag: Any?): Builder = apply { super.tag(tag) }
    }
}
