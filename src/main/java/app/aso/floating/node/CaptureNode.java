package app.aso.floating.node;

import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import zb.task.flow.AsoFlowEvent;
import zb.task.flow.ChainCallback;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskStep;

/**
 * Last step of an ASO task flow: the user goes back to the task screen to upload the screenshots its
 * proof steps ask for, or, when it asks for none, the task goes straight to completion.
 */
public class CaptureNode extends TaskStep<AsoTaskDetailsData, AsoTaskDetailsData> {

    @Override
    public AsoTaskDetailsData doWork(AsoTaskDetailsData input, AsoTaskDetailsData prev, TaskFlow flow, ChainCallback<AsoTaskDetailsData, AsoTaskDetailsData> last) {
        int captures = 0;
        for (TaskStepsDTO step : input.validate_steps) {
            if (step.id == ZB_TaskValidateStepAdapter1.Companion.getViewTypeScreenShot()) captures++;
        }
        if (captures == 0) {
            flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, AsoFlowEvent.Status.SUCCESS, ""), priority, 0, false);
        } else {
            flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.ENABLE_UPLOAD_CAPTURE, AsoFlowEvent.Status.SUCCESS, "正在准备截图上传"), priority, 0, false);
        }
        return input;
    }
}
