/*
 * Sends a JSON string as an OkHttp request body.
 */
package app.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A JSON text sent as `application/json; charset=utf-8` (appeal submissions). */
class JsonRequestBody(private val json: String?) : RequestBody() {
    /**
     * The text is encoded once, so contentLength and writeTo always agree; a null json sends an
     * empty body of length 0.
     */
    private val bytes = (json ?: "").toByteArray(Charsets.UTF_8)

    override fun contentType(): MediaType? = MediaType.parse("application/json; charset=utf-8")

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }
}
