/*
 * Fetches the task list from the server as one flow step. doWork builds the base parameters,
 * encrypts them and posts them with the user id as appKey. It then turns each entry of the
 * response's BusParam array into an AsoTaskInfoImpl. The request is tagged with the list URL so
 * that onFinish can cancel it if it is still in flight when the step ends. Network and parse
 * failures are logged or printed rather than thrown, and doWork returns whatever list it has built
 * so far.
 */
package zb.task.flow;

import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;

import app.task.api.ApiConfig;
import app.task.api.TaskApiClient;
import app.http.EncryptedBody;
import app.task.api.core.http.HttpClient;
import app.task.api.core.http.request.HttpResponse;
import app.runtime.AppConfig;
import app.util.JsonMapper;
import app.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTasksStep extends TaskStep<Boolean, ArrayList<AsoTaskInfo>> {

    @Override
    public void onFinish(TaskFlow flow, Boolean input, ArrayList<AsoTaskInfo> prev, AsoFlowNode control) {
        super.onFinish(flow, input, prev, control);
        // The request in doWork is tagged with this same URL, so cancelling by the URL stops an
        // outstanding list request once the flow finishes this step.
        HttpClient.cancel(ApiConfig.getTaskListUrl());
    }

    @Override
    public ArrayList<AsoTaskInfo> doWork(Boolean input, ArrayList<AsoTaskInfo> prev, TaskFlow flow, ChainCallback<Boolean, ArrayList<AsoTaskInfo>> last) throws Exception {
        ArrayList<AsoTaskInfo> list = new ArrayList<>();
        JSONObject jsonObject = TaskApiClient.getInstance().buildBaseParams();

        // The JSON base parameters are sent only in encrypted form, wrapped in EncryptedBody; the
        // user id travels as a separate plain parameter.
        String result = TaskApiClient.getInstance().encryptParams(jsonObject.toString());
        try {
            HttpResponse<String, String> strResponse = HttpClient.request(ApiConfig.getTaskListUrl()).tag(ApiConfig.getTaskListUrl()).body(new EncryptedBody(result))
                    .param("appKey", String.valueOf(AppConfig.getInstance().getUserId()))
                    .perform(String.class, String.class);
            if (strResponse.isSuccessful()) {
                try {
                    TaskResponseResult taskResponseResult = JsonMapper.fromJson(strResponse.getBody(), TaskResponseResult.class);
                    // Success is read from the typed result, but the task array is read again from
                    // the raw body, because BusParam is parsed item by item into AsoTaskInfoImpl.
                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                        JSONObject bj = new JSONObject(strResponse.getBody());
                        JSONArray jsonArray = bj.optJSONArray("BusParam");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AsoTaskInfo task = new AsoTaskInfoImpl(jsonArray.optJSONObject(i));
                            list.add(task);
                        }
                    }else{
                        Logger.getInstance().log("失败 : " + taskResponseResult.getMsg());
                    }
                } catch (Exception e) {
                    Logger.getInstance().log("失败2:" + ApiConfig.getTaskListUrl());
                }
            } else {
                Logger.getInstance().log("失败1:" + ApiConfig.getTaskListUrl());
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        // Errors are caught above and only logged or printed, so the caller gets the items added
        // before any failure: an empty list when the request fails, possibly a partial one if
        // parsing stops midway.
        return list;
    }

    @Override
    public boolean validate(ArrayList<AsoTaskInfo> prev) {
        // Returning true lets this step run without the default check, which requires the control
        // to be started and not stopped.
        return true;
    }
}
