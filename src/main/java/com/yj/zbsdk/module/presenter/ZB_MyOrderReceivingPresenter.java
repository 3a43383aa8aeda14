/*
 * Sends a task id to the task endpoint as a GET request with the value of AppConfig's getImei() as
 * the authorization header, while a waiting dialog is shown. When ResponseChecker accepts the
 * response, it calls the caller's SubmitCallback and shows a success toast. On a transport error
 * it shows a retry toast. ZB_TaskDetailsPresenter reuses SubmitCallback for its own submitReason.
 */
package com.yj.zbsdk.module.presenter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.yj.zbsdk.core.dialog.WaitingDialog;

import app.task.api.ApiConfig;
import app.task.api.core.http.HttpClient;
import app.task.api.lib.http.request.GetRequest;
import app.task.api.core.http.request.HttpResponse;
import app.task.api.core.http.request.ResponseCallback;
import app.runtime.AppConfig;
import app.util.ResponseChecker;
import app.util.ToastUtils;

public class ZB_MyOrderReceivingPresenter {

    private Context context;

    public ZB_MyOrderReceivingPresenter(Context context){
        this.context = context;
    }

    public void submitOrder(String taskid,SubmitCallback callback) {
        final Dialog dialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        dialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getTaskUrl() + "/" + taskid)
                .addHeader("authorization", AppConfig.getInstance().getImei());
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isSuccess(response)) {
                    String result = response.getBody().toString();
                    Log.e("test1", ApiConfig.getImageBaseUrl() + result);
                    callback.onSubmitted();
                    ToastUtils.show("提交成功！");
                }
                // Runs whether or not the response passed the check, so a rejected submission
                // closes the dialog without calling the callback or showing any toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("失败，请重试");
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    public interface SubmitCallback {
        void onSubmitted();
    }

}
