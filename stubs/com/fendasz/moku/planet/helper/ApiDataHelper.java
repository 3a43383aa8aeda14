// Stands in for the Moku task SDK's com.fendasz.moku.planet.helper.ApiDataHelper (not served): fetches a page of
// the task list. The tasks come from the app's stand-in server (the zaltavia.server setting, HostInterceptor):
// GET {server}/moku/taskList?appId=&userId=&page=&pageSize= answering
// {"page":1,"totalPage":3,"list":[{"taskDataId":..,"taskType":..,"showName":..,"showMoney":..,"icon":..,
// "cybermoneyName":..,"surplusNum":..,"classify":"cpa","desc":..,"cpl":false,"easy":false}]}. Without a server
// setting, or on failure, error(code, message) is called. Callbacks run on the main thread.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.entity.TaskList;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.source.bean.TaskListResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltavia.frame.api.http.HostInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiDataHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile ApiDataHelper instance;

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
    private final List<Call> calls = new ArrayList<>();

    private ApiDataHelper() {
    }

    public static ApiDataHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiDataHelper.class) {
                if (instance == null) instance = new ApiDataHelper();
            }
        }
        return instance;
    }

    public void getTaskList(Context context, int page, int pageSize, ApiDataCallBack<ClientSampleTaskDataList> callback) {
        HttpUrl server = HostInterceptor.server();
        if (server == null) {
            MAIN.post(() -> callback.error(-1, "no task server"));
            return;
        }
        MokuOptions options = MokuHelper.getOptions();
        HttpUrl.Builder url = server.newBuilder().addPathSegments("moku/taskList")
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pageSize", String.valueOf(pageSize));
        if (options != null) {
            if (options.getString("appId") != null) url.addQueryParameter("appId", options.getString("appId"));
            if (options.getString("userId") != null) url.addQueryParameter("userId", options.getString("userId"));
        }
        Call call = client.newCall(new Request.Builder().url(url.build()).get().build());
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                forget(c);
                if (!c.isCanceled()) MAIN.post(() -> callback.error(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(c);
                int code = response.code();
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        MAIN.post(() -> callback.error(code, "HTTP " + code));
                        return;
                    }
                    ClientSampleTaskDataList data = new Gson().fromJson(body.string(), ClientSampleTaskDataList.class);
                    if (data == null) throw new JsonParseException("empty body");
                    MAIN.post(() -> callback.success(code, data));
                } catch (IOException | JsonParseException e) {
                    MAIN.post(() -> callback.error(code, e.getMessage()));
                }
            }
        });
    }

    /** The product-list form of the task list: the page, or the failure message. */
    public interface ProductListCallback {
        void onSuccess(TaskList.Data result);

        void onFail(String message);
    }

    public void getTaskList(Context context, int page, int pageSize, ProductListCallback callback) {
        getTaskList(context, page, pageSize, new ApiDataCallBack<ClientSampleTaskDataList>() {
            @Override
            public void success(int code, ClientSampleTaskDataList data) {
                callback.onSuccess(new TaskList.Data(data));
            }

            @Override
            public void error(int code, String message) {
                callback.onFail(message);
            }
        });
    }

    /** The one-callback form of the task list: the page, handed on only when it came. */
    public interface TaskListResult {
        void onResult(ClientSampleTaskDataList data);
    }

    public void getTaskList(Context context, int page, int pageSize, TaskListResult callback) {
        getTaskList(context, page, pageSize, new ApiDataCallBack<ClientSampleTaskDataList>() {
            @Override
            public void success(int code, ClientSampleTaskDataList data) {
                callback.onResult(data);
            }

            @Override
            public void error(int code, String message) {
            }
        });
    }

    /** The list-and-count form of the task list: the page's tasks and their number, or the failure. */
    public interface TaskListCallback {
        void onSuccess(List<TaskListResultBean.DataBean> tasks, int totalCount);

        void onFailure(String errorCode, String message);
    }

    public void getTaskList(Context context, int page, int pageSize, TaskListCallback callback) {
        getTaskList(context, page, pageSize, new ApiDataCallBack<ClientSampleTaskDataList>() {
            @Override
            public void success(int code, ClientSampleTaskDataList data) {
                List<TaskListResultBean.DataBean> tasks = new ArrayList<>();
                for (ClientSampleTaskData task : data.getList()) tasks.add(new TaskListResultBean.DataBean(task));
                callback.onSuccess(tasks, tasks.size());
            }

            @Override
            public void error(int code, String message) {
                callback.onFailure(String.valueOf(code), message);
            }
        });
    }

    private void forget(Call c) {
        synchronized (calls) {
            calls.remove(c);
        }
    }

    /** Cancels the requests still running; their callbacks are not called. */
    public void closeDisposable() {
        synchronized (calls) {
            for (Call c : calls) c.cancel();
            calls.clear();
        }
    }
}
