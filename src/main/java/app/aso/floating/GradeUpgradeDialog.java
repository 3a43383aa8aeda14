package app.aso.floating;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import zb.task.flow.AsoFlowEvent;
import zb.task.flow.ChainCallback;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskStep;

/**
 * First step of an ASO task flow: the permissions the flow's hints need (usage access, to see which
 * app runs, and drawing over other apps, for the floating hints). A missing one is reported, and the
 * flow waits while the listener's prompt holds it paused.
 */
public class GradeUpgradeDialog extends TaskStep<AsoTaskDetailsData, AsoTaskDetailsData> {

    @Override
    public AsoTaskDetailsData doWork(AsoTaskDetailsData input, AsoTaskDetailsData prev, TaskFlow flow, ChainCallback<AsoTaskDetailsData, AsoTaskDetailsData> last) {
        Context context = getContext();
        if (!hasUsageAccess(context)) {
            flow.dispatcher.onItemEnd(flow, control, new AsoFlowEvent(AsoStepID.REQUEST_USAGE, AsoFlowEvent.Status.ERROR, "使用情况访问权限未开启"), priority, 0, false);
            if (!execute(last, flow, input, prev)) return null;
        } else {
            flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.REQUEST_USAGE_SUCCESS, AsoFlowEvent.Status.SUCCESS, "申请应用查看使用情况权限成功"), priority, 0, false);
        }
        if (!Settings.canDrawOverlays(context)) {
            flow.dispatcher.onItemEnd(flow, control, new AsoFlowEvent(AsoStepID.REQUEST_FLOATING, AsoFlowEvent.Status.ERROR, "悬浮窗权限未开启"), priority, 0, false);
            if (!execute(last, flow, input, prev)) return null;
        } else {
            flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.REQUEST_FLOATING_SUCCESS, AsoFlowEvent.Status.SUCCESS, "申请悬浮窗权限成功"), priority, 0, false);
        }
        return input;
    }

    private static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
