/*
 * Holds two separate network steps that both send the imei as the authorization header.
 * uploadImages posts each file as a multipart "file" part to the upload endpoint and collects the
 * "Path" field of each reply. submitReport posts the report JSON and passes the "id" field of the
 * reply on. Results reach the caller only through the listener interfaces, from inside the HTTP
 * callbacks. A rejected report reply toasts its "msg" and skips onSuccess.
 */
package com.yj.zbsdk.module.presenter

import android.app.Activity
import android.app.Dialog
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.lib.http.JsonBody
import app.task.api.lib.http.MultipartBuilder
import app.util.ResponseChecker
import app.util.ToastUtils
import java.io.File

/** Reports (feedback on a task or user): uploads the proof pictures, then sends the report. */
class ZB_FeedBackPresenter(private val activity: Activity) {

    /**
     * onSuccess runs only for a reply that ResponseChecker accepts; onFinish is forwarded from the
     * request callback's own onFinish.
     */
    interface ReportListener {
        fun onSuccess(id: String)
        fun onFinish()
    }

    interface UploadImgListener {
        fun onUploaded(urls: MutableList<String>?, success: Boolean)
    }

    /** Sends the report; the new report's id goes to [listener]. */
    fun submitReport(json: String, listener: ReportListener) {
        HttpClient.post(ApiConfig.getSubmitReportUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .body(JsonBody(json))
            .enqueue(object : ResponseCallback<String>(activity, "提交中，请稍候...") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (ResponseChecker.isSuccess(response)) {
                        listener.onSuccess(ResponseChecker.getField(response.body(), "id"))
                    } else {
                        ToastUtils.show(ResponseChecker.getField(response.body(), "msg"))
                    }
                }

                // The base class's onFinish runs first, then the listener hears that the request
                // has ended.
                override fun onFinish() {
                    super.onFinish()
                    listener.onFinish()
                }
            })
    }

    /**
     * Uploads the pictures one after another; [listener] gets their stored paths, or
     * success=false at the first failure. [dialog] is closed when all is done.
     */
    fun uploadImages(paths: List<String>, dialog: Dialog?, listener: UploadImgListener) {
        // All steps of the chain share this one list, so a failure hands the listener the paths
        // gathered so far. For example, with three paths and the second upload failing, urls holds
        // one path and success is false.
        val urls = ArrayList<String>()
        // next(index) uploads paths[index] and calls next(index + 1) only from that upload's
        // success callback. Uploads therefore never overlap, and urls keeps the order of paths. An
        // empty list goes straight to the dismiss and a success call with an empty list.
        fun next(index: Int) {
            if (index >= paths.size) {
                dialog?.dismiss()
                listener.onUploaded(urls, true)
                return
            }
            HttpClient.post(ApiConfig.getUploadUrl())
                .header("authorization", AppConfig.getInstance().imei)
                .body(MultipartBuilder.create().addFile("file", File(paths[index])).build())
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String, String>) {
                        if (ResponseChecker.isUploadSuccess(response)) {
                            urls.add(ResponseChecker.getField(response.body(), "Path"))
                            next(index + 1)
                        } else {
                            dialog?.dismiss()
                            listener.onUploaded(urls, false)
                        }
                    }

                    // An error ends the chain the same way a rejected upload does: the dialog is
                    // dismissed, and the remaining paths are never sent.
                    override fun onError(e: Exception?) {
                        dialog?.dismiss()
                        listener.onUploaded(urls, false)
                    }
                })
        }
        next(0)
    }
}
