/*
 * Sends appeal requests through HttpClient and handles the replies in ResponseCallback subclasses.
 * Each request carries AppConfig's imei value as the authorization header. Submit and
 * submit-details pass success and completion to a caller's AppealResultListener, while the status
 * query reports nothing back. Apply and withdraw show a toast, post an empty value under
 * ZB_LIST_REFRESH_KEY on EventBus, and may finish the hosting screen. On success both of them cast
 * context to Activity, so the helper must be built with an Activity.
 */
package app.appeal

import android.app.Activity
import android.content.Context
import app.task.api.core.http.HttpClient
import app.http.JsonRequestBody
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.util.EventBus
import app.util.ResponseChecker
import app.util.ToastUtils

class AppealHelper @JvmOverloads constructor(private val context: Context, private val userTaskId: String? = "") {

    /**
     * listener.onSuccess runs only when ResponseChecker accepts the reply, and listener.onFinish
     * is forwarded from the callback's onFinish. Loading state should therefore be cleared in
     * onFinish, not onSuccess.
     */
    fun submitAppeal(json: String, listener: AppealResultListener) {
        HttpClient.post(ApiConfig.getSubmitUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .body(JsonRequestBody(json))
            .enqueue(SubmitAppealCallback(listener))
    }

    fun queryStatus() {
        HttpClient.get(ApiConfig.getQueryStatusUrl() + userTaskId).header("authorization", AppConfig.getInstance().imei).enqueue(LogResponseCallback())
    }

    /**
     * closeOnSuccess is compared with == true, so passing null keeps the screen open, the same as
     * false. Unlike the submit callbacks, this one passes context and a message to
     * ResponseCallback's constructor.
     */
    fun applyAppeal(appealId: String, closeOnSuccess: Boolean? = true) {
        HttpClient.post(ApiConfig.getApplyUrl() + appealId)
            .header("authorization", AppConfig.getInstance().imei)
            .enqueue(object : ResponseCallback<String?>(context, "申请中") {
                override fun onResponse(response: HttpResponse<String?, String?>) {
                    if (ResponseChecker.isSuccess(response)) {
                        response.body.toString()
                        ToastUtils.show("申请成功！")
                        val eventKey = "ZB_LIST_REFRESH_KEY"
                        EventBus.getInstance().put(eventKey, "")
                        if (closeOnSuccess == true) {
                            (context as Activity).finish()
                        }
                    }
                }
            })
    }

    /**
     * Unlike applyAppeal, this method finishes the Activity on every successful reply.
     */
    fun withdrawAppeal(appealId: String) {
        HttpClient.post(ApiConfig.getWithdrawUrl() + appealId)
            .header("authorization", AppConfig.getInstance().imei)
            .enqueue(object : ResponseCallback<String?>(context, "撤销中") {
                override fun onResponse(response: HttpResponse<String?, String?>) {
                    if (ResponseChecker.isSuccess(response)) {
                        response.body.toString()
                        ToastUtils.show("撤销成功！")
                        val eventKey = "ZB_LIST_REFRESH_KEY"
                        EventBus.getInstance().put(eventKey, "")
                        (context as Activity).finish()
                    }
                }
            })
    }

    /**
     * Follows the same flow as submitAppeal but uses the details URL; its callback class has the
     * same body as SubmitAppealCallback.
     */
    fun submitAppealDetails(json: String, listener: AppealResultListener) {
        HttpClient.post(ApiConfig.getSubmitDetailsUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .body(JsonRequestBody(json))
            .enqueue(SubmitAppealDetailsCallback(listener))
    }

    class SubmitAppealCallback(private val listener: AppealResultListener) : ResponseCallback<String?>() {
        override fun onResponse(response: HttpResponse<String?, String?>) {
            if (ResponseChecker.isSuccess(response)) {
                response.body.toString()
                listener.onSuccess()
            }
        }

        override fun onFinish() {
            listener.onFinish()
        }
    }

    class SubmitAppealDetailsCallback(private val listener: AppealResultListener) : ResponseCallback<String?>() {
        override fun onResponse(response: HttpResponse<String?, String?>) {
            if (ResponseChecker.isSuccess(response)) {
                response.body.toString()
                listener.onSuccess()
            }
        }

        override fun onFinish() {
            listener.onFinish()
        }
    }

    interface AppealResultListener {
        fun onSuccess()
        fun onFinish()
    }

    interface FinishListener {
        fun onFinish()
    }

    /**
     * Used by queryStatus. On success it only computes the body's string form and gives no result
     * to the caller.
     */
    class LogResponseCallback : ResponseCallback<String?>() {
        override fun onResponse(response: HttpResponse<String?, String?>) {
            if (ResponseChecker.isSuccess(response)) {
                response.body.toString()
            }
        }
    }
}
