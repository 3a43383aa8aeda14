/*
 * Runs the network calls behind a task's detail screen: applying for a task, uploading
 * screenshots, files and device information, and submitting proof or finished steps. Most methods
 * build one HttpClient request with the getImei() value as the authorization header, often show a
 * waiting dialog built from the stored context, and report back through one of the small callback
 * interfaces below. Successful applications store the server's "id" in taskId, and uploadImage
 * stores the full image URL in imagePath, so callers should read those fields only after the
 * matching callback fires. uploadImages compresses on a worker thread and posts each upload to the
 * main looper. All uploads of one batch collect their returned paths in one shared list.
 */
package com.yj.zbsdk.module.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.yj.zbsdk.core.dialog.TaskStateDialog;
import com.yj.zbsdk.core.dialog.WaitingDialog;
import com.yj.zbsdk.core.dialog.WaitingRecognizePicDialog;

import app.task.api.ApiConfig;
import app.task.api.TaskApiClient;
import app.task.api.core.http.HttpClient;
import app.task.api.lib.http.JsonBody;
import app.task.api.lib.http.MultipartBuilder;
import app.task.api.lib.http.request.GetRequest;
import app.task.api.lib.http.request.HttpRequest;
import app.task.api.core.http.request.HttpResponse;
import app.task.api.core.http.request.ResponseCallback;
import app.runtime.ActivityStack;
import app.runtime.AppConfig;
import app.util.AppContext;
import com.zaltavia.utils.AppInfoUtils;
import app.util.DeviceUtil;
import app.util.ImageCompressor;
import app.util.Logger;
import app.util.ResponseChecker;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZB_TaskDetailsPresenter {

    /**
     * Builds every waiting dialog and the ResponseCallbacks that take a context. loadDocument
     * takes its own context instead.
     */
    private Context context;
    /**
     * Empty until an uploadImage call succeeds. It then holds the image base URL followed directly
     * by the response's "Path" field, with no separator added: base B and Path x.jpg give Bx.jpg.
     */
    public String imagePath = "";
    /**
     * Empty until one of the four apply methods succeeds, and each of them overwrites it with the
     * response's "id". loadDocument's taskId parameter shadows this field and leaves it untouched.
     */
    public String taskId = "";

    public ZB_TaskDetailsPresenter(Context context){
        this.context = context;
    }

    /**
     * Uploads one file as the multipart part "file". The dialog closes after any response or
     * error, but the callback and the success toast happen only when isUploadSuccess passes, so a
     * rejected upload leaves imagePath at its previous value.
     */
    public void uploadImage(String filePath, FinishCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("上传中，请稍候...");
        waitingDialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getUploadUrl())
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .setBody(MultipartBuilder.create().addFile("file", new File(filePath)).build());

        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isUploadSuccess(response)) {
                    String result = response.getBody().toString();
                    Log.e("test1", ApiConfig.getImageBaseUrl() + result);
                    imagePath = ApiConfig.getImageBaseUrl() + ResponseChecker.getField(result, "Path");
                    callback.onFinish();
                    ToastUtils.show("上传成功！");
                }
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("失败，请重试");
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * The path list is created per call and shared by every upload of this batch, so each
     * uploadImages call starts a fresh count. Compression runs on the new thread, off the main
     * thread.
     */
    public void uploadImages(final List<String> imagePaths, final ImagesCallback callback) {
        final List<String> paths = new ArrayList<>();
        new Thread(() -> compressAndUpload(imagePaths, paths, callback)).start();
    }

    /**
     * Sends the id in example to the task endpoint with demo as the reason_id parameter. Unlike
     * ZB_MyOrderReceivingPresenter.submitOrder it shows no success toast, and a rejected response
     * only closes the dialog.
     */
    public void submitReason(String example, Integer demo, final ZB_MyOrderReceivingPresenter.SubmitCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        waitingDialog.show();

        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getTaskUrl() + "/" + example)
                .addHeader("authorization", AppConfig.getInstance().getImei()).addParam("reason_id", demo);
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isSuccess(response)) {
                    String result = response.getBody().toString();
                    Log.e("test1", ApiConfig.getImageBaseUrl() + result);
                    callback.onSubmitted();
                }
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("失败，请重试");
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * Submits a taken task's filled-in steps: [content] is the JSON of "user_task_id", the steps
     * ("content") and "type". On success [callback] gets the answer's "data" (when the audit ends,
     * in seconds since 1970).
     */
    public void submitTask(String content, Integer type, final ResultCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        waitingDialog.show();
        // type goes as a request parameter and content as the JSON body.
        HttpClient.post(ApiConfig.getSubmitTaskUrl())
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .addParam("type", type)
                .body(new JsonBody(content))
                .enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse response) {
                // A body that fails the check is not treated as an error: its "msg" field is shown
                // as a toast and callback is not called.
                if (ResponseChecker.isSuccess(response)) {
                    callback.onResult(ResponseChecker.getField(String.valueOf(response.getBody()), "data"));
                } else {
                    ToastUtils.show(ResponseChecker.getField(String.valueOf(response.getBody()), "msg"));
                }
            }

            @Override
            public void onError(Exception e) {
                // HttpException carries the error body, whose "msg" field is shown. Any other
                // exception shows the generic retry text.
                if (e instanceof ResponseCallback.HttpException) {
                    ToastUtils.show(ResponseChecker.getField(((ResponseCallback.HttpException) e).getBody(), "msg"));
                } else {
                    ToastUtils.show("失败，请重试");
                }
            }

            // The cancel lives only here, not in onSuccess or onError.
            @Override
            public void onComplete() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /** [submitTask] as the detail screen calls it. */
    public void submitReason(String content, Integer type, final ResultCallback callback) {
        submitTask(content, type, callback);
    }

    /** Takes the task [taskId]; see [applyWithDialog]. */
    public void applyTask(boolean quickApplyEnabled, final String taskId, final FinishCallback callback) {
        applyWithDialog(quickApplyEnabled, taskId, callback);
    }

    /**
     * Runs on the worker thread started by uploadImages. Each image is compressed to
     * filesDir/<userId>_<channelCode>_<index>_screenshot.jpg, so the first image of a batch ends
     * in _0_screenshot.jpg. Because the name depends only on user, channel and index, later
     * batches reuse the same file names.
     */
    private void compressAndUpload(final List<String> imagePaths, final List<String> paths, final ImagesCallback callback) {
        for (int i = 0; i < imagePaths.size(); i++) {
            final int idx = i;
            String path = ActivityStack.getContext().getFilesDir().getPath() + "/" + AppConfig.getInstance().getUserId() + "_" + AppConfig.getInstance().getChannelCode() + "_" + idx + "_screenshot.jpg";
            boolean bResult = ImageCompressor.compress(imagePaths.get(i), 480, 800, 80, path);
            // When compression fails, the original file is uploaded unchanged rather than skipped,
            // so the batch can still reach its full count.
            if (!bResult) {
                Logger.getInstance().warn("压缩失败");
                path = imagePaths.get(i);
            }
            final String result = path;
            // One upload is posted to the main looper as soon as each image is compressed, so
            // uploads may overlap and finish in any order.
            new Handler(Looper.getMainLooper()).post(() -> uploadScreenshot(result,paths,imagePaths,callback));
        }
    }

    /**
     * Adds each accepted upload's raw "Path" (without the image base URL, unlike imagePath) to the
     * shared list and reports the list after every success. Entries are in order of success, not
     * input order. isFinal is true only when the list size equals the input count: with three
     * images it is false after the first and second successes and true after the third. A rejected
     * or failed upload adds nothing, so isFinal can no longer become true for that batch.
     */
    private void uploadScreenshot(String path,List paths,List imagePaths,ImagesCallback callback) {
        final File file = new File(path);
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getUploadUrl())
                .setBody(MultipartBuilder.create().addFile("file", file).build());
        request.enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse response) throws JSONException {
                if (ResponseChecker.isUploadSuccess(response)) {
                    String body = response.getBody().toString();
                    paths.add(ResponseChecker.getField(body, "Path"));
                    callback.onImagesUploaded(paths, paths.size() == imagePaths.size());
                } else {
                    callback.onImagesFailed();
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onImagesFailed();
            }
        });
    }


    /**
     * Applies for task example with demo as type, plus the installed app names from AppInfoUtils
     * and TaskApiClient's buildLocationInfo of app, extraInfo and uploadPath. On success taskId
     * takes the response "id". With quickApplyEnabled, a toast and the callback are posted to the
     * main looper. Otherwise the callback runs at once and a TaskStateDialog shows the response's
     * validate_time. A rejected response only closes the dialog.
     */
    public void submitApplication(boolean quickApplyEnabled, final int demo, final String example, final ArrayList<String> app, final String extraInfo, final String uploadPath, final FinishCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getApplyUrl() + example)
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .addParam("type", demo)
                .addParam("app_names", AppInfoUtils.getAppNames(AppContext.get()))
                .addParam("system_info_detail", TaskApiClient.getInstance().buildLocationInfo(app, extraInfo, uploadPath));
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                String body = response.getBody();
                if (ResponseChecker.isSuccess(response)) {
                    taskId = ResponseChecker.getField(body, "id");
                    if (quickApplyEnabled) {
                        new Handler(Looper.getMainLooper()).post((Runnable) () -> {
                            ToastUtils.show("申请成功！");
                            callback.onFinish();
                        });
                    } else {
                        // The text carries a font tag around validate_time, so it goes through
                        // setDescriptionHtml.
                        String start = "请在<font color='#FD3C27'>" + ResponseChecker.getField(body, "validate_time") + "</font>内提交，以免超时导致无法提交。恶意提交或骗单，可能封号哟！";

                        // Runs before the state dialog is shown, on whatever thread delivers
                        // onSuccess.
                        callback.onFinish();
                        TaskStateDialog.create(context)
                                .setBannerAction(TaskStateDialog.ButtonAction.APPLY)
                                .setTitleText("报名成功")
                                .setDescriptionHtml(start).show();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * Same parameters and success handling as submitApplication with quickApplyEnabled true, but
     * sent to getReportUrl. The toast uses the Application from ActivityStack rather than context.
     */
    public void submitApplicationSimple(final int demo, final String example, final ArrayList<String> app, final String extraInfo, final String uploadPath, final FinishCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getReportUrl() + example)
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .addParam("type", demo)
                .addParam("app_names", AppInfoUtils.getAppNames(AppContext.get()))
                .addParam("system_info_detail", TaskApiClient.getInstance().buildLocationInfo(app, extraInfo, uploadPath));
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                String body = response.getBody();
                if (ResponseChecker.isSuccess(response)) {
                    taskId = ResponseChecker.getField(body, "id");
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(ActivityStack.getApplication(), "申请成功！", Toast.LENGTH_SHORT).show();
                        callback.onFinish();
                    });
                }
            }

            @Override
            public void onComplete() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * Applies with only device_no from DeviceUtil and the authorization header, without type or
     * app information. Success handling matches submitApplicationSimple.
     */
    public void applyByDeviceNo(final String example, final FinishCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getDeviceApplyUrl() + example)
                .addParam("device_no", DeviceUtil.getDeviceNo())
                .addHeader("authorization", AppConfig.getInstance().getImei());
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                String body = response.getBody();
                if (ResponseChecker.isSuccess(response)) {
                    taskId = ResponseChecker.getField(body, "id");
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(ActivityStack.getApplication(), "申请成功！", Toast.LENGTH_SHORT).show();
                        callback.onFinish();
                    });
                }
            }

            @Override
            public void onComplete() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * Plain application with no extra parameters, reached through applyTask. Unlike
     * submitApplication, the non-quick branch uses the TaskStateDialog from com.yj.zbsdk.dialog
     * and passes the font-tagged text to setDescription.
     */
    public void applyWithDialog(boolean quickApplyEnabled, final String example, final FinishCallback callback) {
        final Dialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getApplyUrl() + example)
                .addHeader("authorization", AppConfig.getInstance().getImei());
        request.enqueue(new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
                String body = response.getBody();
                if (ResponseChecker.isSuccess(response)) {
                    taskId = ResponseChecker.getField(body, "id");
                    if (quickApplyEnabled) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Toast.makeText(ActivityStack.getApplication(), "申请成功！", Toast.LENGTH_SHORT).show();
                            callback.onFinish();
                        });
                    } else {
                        String start = "请在<font color='#FD3C27'>" + ResponseChecker.getField(body, "validate_time") + "</font>内提交，以免超时导致无法提交。恶意提交或骗单，可能封号哟！";

                        callback.onFinish();
                        com.yj.zbsdk.dialog.TaskStateDialog.create(context)
                                .setTitleText("报名成功")
                                .setDescription(start).show();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * Sends path as a JSON body and passes the whole response body, not one field, to callback.
     * The dialog comes from the ResponseCallback constructor that takes a context and a message. A
     * rejected response reaches no callback.
     */
    public void submitCpaProof(final String path, final ResultCallback callback) {
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getCpaProofUrl())
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .setBody(new JsonBody(path));
        request.enqueue(new ResponseCallback<String>(context, "提交中，请稍候...") {
            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isSuccess(response)) {
                    String validateTime = response.getBody().toString();
                    callback.onResult(validateTime);
                }
            }
        });
    }

    /**
     * Like submitCpaProof with an extra type parameter, but callback receives only the body's
     * "validate_time2" field.
     */
    public void submitCplProof(final String path, final int type, final ResultCallback callback) {
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getCplProofUrl())
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .addParam("type", type)
                .setBody(new JsonBody(path));
        request.enqueue(new ResponseCallback<String>(context, "提交中，请稍候...") {
            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isSuccess(response)) {
                    String displayText = response.getBody().toString();
                    callback.onResult(ResponseChecker.getField(displayText, "validate_time2"));
                }
            }
        });
    }

    public void submitForRecognition(final String path, final Boolean needRecognize, final ApplyResultCallback callback) {
        // Both branches send the same request to getCplProofUrl; needRecognize only chooses the
        // dialog. A null needRecognize throws NullPointerException when unboxed here.
        if (needRecognize) {
            final Dialog recognizeDialog = WaitingRecognizePicDialog.builder(context);
            recognizeDialog.show();
            GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getCplProofUrl())
                    .addHeader("authorization", AppConfig.getInstance().getImei())
                    .setBody(new JsonBody(path));
            request.enqueue(new ResponseCallback<String>() {
                @Override
                public void onError(Exception e) {
                    if (recognizeDialog != null && recognizeDialog.isShowing()) {
                        recognizeDialog.cancel();
                    }
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    // Closed before the result is checked, so the dialog also closes on a rejected
                    // response.
                    if (recognizeDialog != null && recognizeDialog.isShowing()) {
                        recognizeDialog.cancel();
                    }
                    if (ResponseChecker.isSuccess(response)) {
                        String validateTime1 = response.getBody().toString();
                        // All four values are read as strings from the same body, and callback
                        // runs only when the check passes.
                        callback.onApplyResult(ResponseChecker.getField(validateTime1, "validate_time2"),
                                ResponseChecker.getField(validateTime1, "is_auto_pass"),
                                ResponseChecker.getField(validateTime1, "commit_time"),
                                ResponseChecker.getField(validateTime1, "amount"));
                    }
                }
            });
        } else {
            GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getCplProofUrl())
                    .addHeader("authorization", AppConfig.getInstance().getImei())
                    .setBody(new JsonBody(path));
            // This branch uses the context-and-message ResponseCallback constructor instead of
            // managing a dialog itself.
            request.enqueue(new ResponseCallback<String>(context, "提交中，请稍候...") {
                @Override
                public void onSuccess(HttpResponse response) {
                    if (ResponseChecker.isSuccess(response)) {
                        String validateTime2 = response.getBody().toString();
                        callback.onApplyResult(ResponseChecker.getField(validateTime2, "validate_time2"),
                                ResponseChecker.getField(validateTime2, "is_auto_pass"),
                                ResponseChecker.getField(validateTime2, "commit_time"),
                                ResponseChecker.getField(validateTime2, "amount"));
                    }
                }
            });
        }
    }

    /**
     * Chooses getDocumentUrl or getDocumentUrlBackup by isMainBase and appends the taskId
     * parameter, not the field.
     */
    public void loadDocument(Context context, boolean isMainBase, String taskId) {
        HttpRequest.Builder request = (HttpRequest.Builder) HttpClient.newRequest((isMainBase ? ApiConfig.getDocumentUrl() : ApiConfig.getDocumentUrlBackup()) + taskId)
                .addHeader("authorization", AppConfig.getInstance().getImei());
        request.enqueue(new ResponseCallback<String>(context, "加载中") {

            @Override
            public void onSuccess(HttpResponse<String, String> response) {
            }
        });
    }

    /**
     * Multipart upload to getUploadPathUrl with no authorization header. callback gets the raw
     * "Path" only when isUploadSuccess passes, and nothing is reported on a rejection or error.
     */
    private void uploadFile(String filePath, final PathCallback callback) {
        final File file = new File(filePath);
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getUploadPathUrl())
                .setBody(MultipartBuilder.create().addFile("file", file).build());
        request.enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse response) throws JSONException {
                if (ResponseChecker.isUploadSuccess(response)) {
                    String content = response.getBody().toString();
                    callback.onUploaded(ResponseChecker.getField(content, "Path"));
                }
            }
        });
    }

    /**
     * 上传系统信息
     */
    public void uploadSystemInfo(String app) {
        // app is appended to the system-info URL, and buildDeviceInfo goes as the system_info
        // parameter. The reply only passes through isSuccess and its result is discarded, so
        // callers get no outcome.
        GetRequest.Builder request = (GetRequest.Builder) HttpClient.get(ApiConfig.getSystemInfoUrl() + app)
                .addHeader("authorization", AppConfig.getInstance().getImei())
                .addParam("system_info", TaskApiClient.getInstance().buildDeviceInfo());
        request.enqueue(new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseChecker.isSuccess(response);
            }
        });
    }

    /** Uploads a picked video; [uploadInBackground] under the name the manual-review screen uses. */
    public void uploadVideo(String filePath, PathCallback callback) {
        uploadInBackground(filePath, callback);
    }

    public void uploadInBackground(String filePath, PathCallback callback) {
        // The new thread only posts to the main looper, so uploadFile and its enqueue call run on
        // the main thread.
        new Thread(() -> new Handler(Looper.getMainLooper()).post(() -> uploadFile(filePath, callback))).start();
    }

    /**
     * Used by uploadImages. onImagesUploaded fires once per accepted upload, with the growing
     * shared list.
     */
    public interface ImagesCallback {
        void onImagesUploaded(List<String> paths, boolean isFinal) throws JSONException;

        /** Called when an upload of the batch is rejected or fails, so the batch never becomes final. */
        default void onImagesFailed() {
        }
    }

    /**
     * Used by uploadImage and the apply methods. For applications, taskId already holds the new id
     * when onFinish runs.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Receives the raw "Path" field, without the image base URL.
     */
    public interface PathCallback {
        void onUploaded(String path) throws JSONException;
    }

    /**
     * Receives the whole body from submitCpaProof, "validate_time2" from submitCplProof and "data"
     * from submitTask.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Each value is the matching response field (validate_time2, is_auto_pass, commit_time,
     * amount), passed as a string.
     */
    public interface ApplyResultCallback {
        void onApplyResult(String validateTime, String isAutoPass, String commitTime, String amount);
    }
}
