package app.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Body of the signed task-platform calls: the text TaskApiClient.encryptParams produced, sent as
 * it is with content type text/plain.
 */
class EncryptedBody(private val encrypted: String?) : RequestBody() {
    private val bytes = (encrypted ?: "").toByteArray(Charsets.UTF_8)

    override fun contentType(): MediaType? = MediaType.parse("text/plain; charset=utf-8")

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }

    override fun toString(): String = encrypted ?: ""
}
