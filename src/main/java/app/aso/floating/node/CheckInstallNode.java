package app.aso.floating.node;

import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import app.util.PackageUtils;
import zb.task.flow.AsoFlowEvent;
import zb.task.flow.ChainCallback;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskStep;

/**
 * Checks that the app store the task searches in is installed. When it is missing, the flow reports
 * DOWNLOAD_APP_STORE (the listener asks the user to get it, holding the flow) and checks again once
 * the flow goes on; still missing, the step fails.
 */
public class CheckInstallNode extends TaskStep<AsoTaskDetailsData, AsoTaskDetailsData> {

    @Override
    public AsoTaskDetailsData doWork(AsoTaskDetailsData input, AsoTaskDetailsData prev, TaskFlow flow, ChainCallback<AsoTaskDetailsData, AsoTaskDetailsData> last) {
        String market = resolvePackage(input.task_steps.market_info.package_name);
        flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION, AsoFlowEvent.Status.SUCCESS, "正在检查应用商城是否安装"), priority, 0, false);
        if (!PackageUtils.isInstalled(market)) {
            flow.dispatcher.onItemEnd(flow, control, new AsoFlowEvent(AsoStepID.DOWNLOAD_APP_STORE, AsoFlowEvent.Status.ERROR, "未安装" + input.task_steps.market_info.name), priority, 0, false);
            if (!execute(last, flow, input, prev)) return null;
            if (!PackageUtils.isInstalled(market)) {
                flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.ERROR, AsoFlowEvent.Status.ERROR, "未安装" + input.task_steps.market_info.name), priority, 0, false);
                return null;
            }
        }
        flow.dispatcher.onItemStart(flow, control, new AsoFlowEvent(AsoStepID.INSTALL_APP_STORE_SUCCESS, AsoFlowEvent.Status.SUCCESS, "已经安装应用商城"), priority, 0, false);
        return input;
    }
}
