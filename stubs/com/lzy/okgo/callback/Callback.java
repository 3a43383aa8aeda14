// Stands in for OkGo's com.lzy.okgo.callback.Callback (not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.InputStream;

public interface Callback<T> {
    /** Turns the response body into T, on the worker thread. */
    T convertResponse(InputStream body, long contentLength) throws Exception;
    void onSuccess(Response<T> response);
    void onError(Response<T> response);
    void onFinish();
}
