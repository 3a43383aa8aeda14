// Stands in for OkGo's com.lzy.okgo.request.GetRequest (not served): an HTTP GET run with the OkGo client;
// execute(callback) runs it on OkHttp's dispatcher and reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * Sends the request with no onStart call beforehand, unlike OkGo, whose execute(callback)
     * calls the callback's onStart on the main thread before the request goes out.
     */
    public void execute(Callback<T> callback) {
        Request request = new Request.Builder().url(url).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onError(Response.error(e, -1));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                T result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + code);
                    try (InputStream in = body.byteStream()) {
                        result = callback.convertResponse(in, body.contentLength());
                    }
                } catch (Exception e) {
                    MAIN.post(() -> {
                        callback.onError(Response.error(e, code));
                        callback.onFinish();
                    });
                    return;
                }
                T value = result;
                MAIN.post(() -> {
                    callback.onSuccess(Response.success(value, code));
                    callback.onFinish();
                });
            }
        });
    }
}
