/*
 * Wraps okhttp's MultipartBody.Builder in FORM mode; each add call appends one part and returns
 * this builder for chaining, and build returns the finished body.
 */
package app.task.api.lib.http

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/** Builds a multipart/form-data body: `MultipartBuilder.create().addFile("file", f).build()`. */
class MultipartBuilder private constructor() {
    private val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

    fun addFile(name: String, file: File): MultipartBuilder {
        // The type is guessed from the file name's extension, or application/octet-stream when
        // unknown.
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        builder.addFormDataPart(name, file.name, RequestBody.create(MediaType.parse(type), file))
        return this
    }

    fun addParam(name: String, value: Any?): MultipartBuilder {
        // A null value becomes an empty text part.
        builder.addFormDataPart(name, value?.toString() ?: "")
        return this
    }

    fun build(): RequestBody = builder.build()

    companion object {
        @JvmStatic
        fun create(): MultipartBuilder = MultipartBuilder()
    }
}
