package app.util

import app.task.api.core.http.request.HttpResponse
import com.yj.zbsdk.data.TaskResponseResult
import org.json.JSONObject

/**
 * Reading the task platform's answers: whether an answer reports success (HTTP 2xx and a
 * success code in the body), and single fields, looked up at the top level and then in "data".
 */
object ResponseChecker {

    @JvmStatic
    fun isSuccess(response: HttpResponse<*, *>?): Boolean {
        if (response == null || !response.isSuccessful) return false
        val json = parse(response.body()?.toString()) ?: return false
        return TaskResponseResult.isSuccessCode(json.optInt("code", -1))
    }

    /** An upload answer: a success answer that names the stored file's "Path". */
    @JvmStatic
    fun isUploadSuccess(response: HttpResponse<*, *>?): Boolean =
        isSuccess(response) && getField(response!!.body()?.toString(), "Path").isNotEmpty()

    /** The value of [key] as text ("" when absent). */
    @JvmStatic
    fun getField(body: String?, key: String): String {
        val json = parse(body) ?: return ""
        if (json.has(key) && !json.isNull(key)) return json.opt(key).toString()
        val data = json.optJSONObject("data") ?: return ""
        return if (data.has(key) && !data.isNull(key)) data.opt(key).toString() else ""
    }

    @JvmStatic
    fun getString(body: String?, key: String): String = getField(body, key)

    private fun parse(text: String?): JSONObject? = try {
        if (text.isNullOrEmpty()) null else JSONObject(text)
    } catch (e: Exception) {
        null
    }
}
