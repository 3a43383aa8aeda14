/*
 * Posts the rating JSON to the evaluation endpoint, with the device's imei as the authorization
 * header. The callback is given the activity and a message string. If ResponseChecker accepts the
 * reply, the code shows a toast, posts ZB_LIST_REFRESH_KEY with an empty payload and then finishes
 * the activity. Any other reply toasts its "msg" field and keeps the screen open, so the user can
 * submit again.
 */
package com.yj.zbsdk.module.presenter

import android.app.Activity
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.lib.http.JsonBody
import app.util.EventBus
import app.util.ResponseChecker
import app.util.ToastUtils

/** Sends the user's rating of an employer; on success the order lists refresh and the screen closes. */
class ZB_EvaluationPresenter(private val activity: Activity) {

    /** [json]: {"content", "user_task_id", "star"}. */
    fun submitEvaluation(json: String) {
        HttpClient.post(ApiConfig.getEvaluationUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .body(JsonBody(json))
            .enqueue(object : ResponseCallback<String>(activity, "提交中，请稍候...") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (ResponseChecker.isSuccess(response)) {
                        ToastUtils.show("提交成功！")
                        EventBus.getDefault().post("ZB_LIST_REFRESH_KEY", "")
                        activity.finish()
                    } else {
                        ToastUtils.show(ResponseChecker.getField(response.body(), "msg"))
                    }
                }
            })
    }
}
