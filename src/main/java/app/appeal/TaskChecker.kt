/*
 * Sends the names of the apps installed on this device to the check-app endpoint as a GET request
 * carrying the stored token. It reports the outcome through CheckListener: onError when the
 * request fails, and onSuccess with the parsed result otherwise.
 */
package app.appeal

import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.util.AppContext
import app.util.AppInfoUtils2
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.data.CheckAppData
import org.json.JSONObject

/**
 * 上传本机应用名，获取应用检查结果
 */
class TaskChecker {
    interface CheckListener {
        fun onError()
        fun onSuccess(checkData: CheckAppData)
    }

    fun checkApps(listener: CheckListener) {
        HttpClient.get(ApiConfig.getCheckAppUrl())
            .tag(ApiConfig.getCheckAppUrl())
            .header("authorization", AppConfig.getInstance().token)
            .param("app_names", AppInfoUtils2.getAppNames(AppContext.getContext()))
            .enqueue(object : ResponseCallback<String>() {
                override fun onError() {
                    super.onError()
                    listener.onError()
                }

                override fun onResponse(response: HttpResponse<String, String>) {
                    // The body is parsed as a JSON object, and only its "data" object is mapped to
                    // CheckAppData; optJSONObject yields null when "data" is absent or is not an
                    // object.
                    val json = JSONObject(response.body()).optJSONObject("data")
                    val checkData = JsonUtils.fromJson(json, CheckAppData::class.java)
                    listener.onSuccess(checkData)
                }
            })
    }
}
