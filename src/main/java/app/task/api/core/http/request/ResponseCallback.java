package app.task.api.core.http.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.yj.zbsdk.core.dialog.WaitingDialog;

/**
 * Callback of the task SDK's HTTP client. The client calls {@link #onStart()}, then
 * {@link #onResponse(HttpResponse)} with the server's answer (or {@link #onError(Exception)} when
 * no answer came), then {@link #onFinish()}, all on the main thread.
 * <p>
 * The default {@link #onResponse(HttpResponse)} routes a 2xx answer to {@link #onSuccess} and
 * {@link #onSucceed}, and any other answer to {@link #onError(Exception)}; {@link #onError}
 * hands on to {@link #onFailure}; {@link #onFinish()} hands on to {@link #onComplete()}.
 * Built with a context and a message, the callback shows a waiting dialog with that message
 * from start to finish.
 * <p>
 * Written in Java so that Kotlin callers may override with either nullable or non-null type
 * arguments of {@link HttpResponse}.
 */
public abstract class ResponseCallback<T> {
    private final Context context;
    private final String loadingMessage;
    private Dialog waitingDialog;

    public ResponseCallback() {
        this(null, null);
    }

    public ResponseCallback(Context context, String loadingMessage) {
        this.context = context;
        this.loadingMessage = loadingMessage;
    }

    public void onStart() {
        if (context == null || loadingMessage == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        waitingDialog = WaitingDialog.builder(context).setMessage(loadingMessage).showDialog();
    }

    public void onResponse(HttpResponse<T, String> response) {
        if (response.isSuccessful()) {
            try {
                onSuccess(response);
                onSucceed(response);
            } catch (Exception e) {
                onError(e);
            }
        } else {
            onError(new HttpException(response.code(), response.failed()));
        }
    }

    /** A 2xx answer. An exception thrown here (a body that does not parse) goes to onError. */
    public void onSuccess(HttpResponse<T, String> response) throws Exception {
    }

    public void onSucceed(HttpResponse<T, String> response) throws Exception {
    }

    /** Hands on to {@link #onError()} and {@link #onFailure(Exception)}. */
    public void onError(Exception e) {
        onError();
        onFailure(e);
    }

    public void onError() {
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
        onComplete();
    }

    public void onComplete() {
    }

    /** The error handed to {@link #onError} when the server answers with a non-2xx code. */
    public static class HttpException extends Exception {
        private final int code;
        private final String body;

        public HttpException(int code, String body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }
}
