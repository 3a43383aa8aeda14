/*
 * A task flow step that looks up the task by its id on the task platform, with the device IMEI as
 * the authorization header, and passes the same input object on only when the returned apply
 * status is "1", after storing that status on it.
 */
package app.aso.floating;

import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import org.json.JSONObject;

import app.runtime.AppConfig;
import app.task.api.ApiConfig;
import app.task.api.core.http.HttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zb.task.flow.AsoFlowEvent;
import zb.task.flow.ChainCallback;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskStep;

/**
 * Asks the task platform whether the user holds the task (its apply status "1"). A task no longer
 * held ends the flow with PUSH_TASK_STATE_FAILURE, which the listener shows as expired.
 */
public class ApplyStep extends TaskStep<AsoTaskDetailsData, AsoTaskDetailsData> {

    @Override
    public AsoTaskDetailsData doWork(AsoTaskDetailsData input, AsoTaskDetailsData prev, TaskFlow flow, ChainCallback<AsoTaskDetailsData, AsoTaskDetailsData> last) throws Exception {
        flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.APPLY_TASK, AsoFlowEvent.Status.SUCCESS, "任务申请中......"), priority, 0, false);
        Request request = new Request.Builder()
                .url(ApiConfig.getAsoTaskDetailsUrl() + input.id)
                .header("authorization", AppConfig.getInstance().getImei())
                .build();
        String status;
        // The call blocks this thread and the try block closes the response; a failed HTTP status,
        // a missing body or a missing data object leaves the status empty, while network or JSON
        // errors leave doWork as exceptions.
        try (Response response = HttpClient.getOkHttpClient().newCall(request).execute()) {
            JSONObject data = response.isSuccessful() && response.body() != null
                    ? new JSONObject(response.body().string()).optJSONObject("data") : null;
            status = data == null ? "" : data.optString("apply_task_status");
        }
        // An empty or any other status reports the task as expired and returns null instead of the
        // input.
        if (!"1".equals(status)) {
            flow.dispatcher.onItemEnd(flow, control, new AsoFlowEvent(AsoStepID.PUSH_TASK_STATE_FAILURE, AsoFlowEvent.Status.ERROR, "任务已失效"), priority, 0, false);
            return null;
        }
        input.apply_task_status = status;
        flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.APPLY_TASK_SUCCESS, AsoFlowEvent.Status.SUCCESS, "申请任务成功"), priority, 0, false);
        return input;
    }
}
