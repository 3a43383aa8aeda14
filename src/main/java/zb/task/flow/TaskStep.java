/*
 * Base for one step of a task chain: subclasses implement doWork, and the chain can call validate,
 * checkInput and the hooks, which default to no-ops or null. control, flow and priority are public
 * fields set from outside, as TaskNode does for its first step. isRunning and the store getters
 * read them, so a step needs a bound control and flow before these are called. execute and
 * executeAndWait block the calling thread while the control is paused, polling every 200 ms and
 * reporting pause and resume through the callback.
 */
package zb.task.flow;

import android.content.Context;

import app.sdk.core.lib.common.CrashHandler;
import app.runtime.ActivityStack;
import app.runtime.ThreadManager;
import com.zaltavia.utils.AppInfoUtils;

public abstract class TaskStep<Start,End> {
    public int attempts;
    public boolean forced;
    //步骤的执行的控制器
    public AsoFlowNode control;
    public int priority;
    public TaskFlow flow;
    public boolean enabled = true;

    //是否可执行
    public final boolean isEnabled() {
        return enabled;
    }

    //后台执行内容
    public abstract  End doWork(final Start input, final End prev, TaskFlow flow, final ChainCallback<Start,End> last) throws Exception;

    //检查输入区和上一次输入区的参数
    public boolean checkInput(final Start input, final End prev) {
        // True only when both the input and the previous output are non-null.
        return !(input == null || prev == null);
    }

    //修复包名
    public String resolvePackage(String packageName) {
        // Maps one market package name to an alternative when the alternative is installed; if
        // both are installed, the alternative wins because its check runs last. Any other name
        // passes through unchanged.
        if ("com.oppo.market".equals(packageName)) {
            final boolean hasOppoMarket = AppInfoUtils.isInstalled(packageName);
            final boolean hasHeyTapMarket = AppInfoUtils.isInstalled("com.heytap.market");
            if (hasOppoMarket) {
                packageName = "com.oppo.market";
            }
            if (hasHeyTapMarket) {
                packageName = "com.heytap.market";
            }
        }
        return packageName;
    }

    public boolean validate(End prev) {
        // By default the step may proceed only while its control has started and has not stopped;
        // the previous output is ignored.
        return isRunning();
    }

    public void onStartHook( ){

    }

    public void onEnter(TaskFlow flow,Start start, End end, AsoFlowNode control) {

    }

    public void onLeave(TaskFlow flow,Start start, End end, AsoFlowNode control) {

    }

    public void onProgress(TaskFlow flow,Start start, End end, AsoFlowNode control, float dst, float amt) {

    }

    public   End process(final Start input, final End prev, TaskFlow flow, final ChainCallback<Start, End> last) throws  Exception{
        return null;
    }

    public  End  produce(TaskFlow flow,Start input) {
        return null;
    }

    public  void onDone(TaskFlow flow,final Start input, final End prev,AsoFlowNode control) {

    }

    public  void onFailed(TaskFlow flow,Start start, End end, AsoFlowNode control) {

    }

    public  void onFinish(TaskFlow flow,Start input, End prev, AsoFlowNode control) {

    }

    public void onResult(TaskFlow flow,Start input, End output, boolean done) {
    }

    public void onUpdate(TaskFlow flow,Start input, End prev, AsoFlowNode control, AsoFlowEvent event) {

    }

    public String getKey() {
        return null;
    }

    public final Context getContext() {
        return ActivityStack.getContext();
    }

    public final CrashHandler getGlobalPrefs() {
        return flow.getGlobalPrefs();
    }

    public final CrashHandler getTaskPrefs() {
        return flow.getTaskPrefs();
    }

    public final boolean isForced() {
        return forced;
    }

    /**
     * Cancels the task group that ThreadManager keeps for this step, if one exists.
     */
    public void cleanup( final TaskFlow taskFlow) {
        if (ThreadManager.hasTaskGroup(this)) {
            ThreadManager.getTaskGroup(this).cancelAll();
        }
    }

    public final  AsoFlowNode getControl() {
        return control;
    }

    //这个步骤的运行状态
    public final  boolean isRunning() {
        return control.isStarted() && !control.isStopped();
    }

    /**
     * Returns at once when not paused. Otherwise it reports onPause, waits in 200 ms slices until
     * the pause lifts or the step stops running, and reports onResume only if the step still runs.
     * Example: if paused for 500 ms and then resumed, the loop waits about three times and then
     * returns true.
     */
    public final boolean execute(final ChainCallback<Start,End> last,final  TaskFlow flow,  Start input, End prev) {
        if(!control.isPaused()){
            return isRunning();
        }
        // 暂停期间每 200ms 检查一次状态
        last.onPause(flow,input,prev,getControl(),forced);
        while (control.isPaused()) {
            if (!isRunning()) {
                break;
            }
            // wait requires the monitor of this; the 200 ms timeout bounds each check even when
            // nothing calls notify.
            synchronized (this) {
                try {
                    wait(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isRunning()) {
            last.onResume(flow,input,prev,getControl(),forced);
        }
        return isRunning();
    }

    /**
     * Works like execute, but it ends the wait only when the control stops (not when it has never
     * started), and it returns whether the control is not stopped rather than isRunning.
     */
    public final boolean executeAndWait( final ChainCallback<Start, End> last,final  TaskFlow flow,final Start input,  End prev) {
        if(!control.isPaused()){
            return isRunning();
        }
        // 暂停期间每 200ms 检查一次状态
        last.onPause(flow,input,prev,getControl(),forced);
        while (control.isPaused()) {
            if (control.isStopped()) {
                break;
            }
            synchronized (this) {
                try {
                    wait(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!control.isStopped()) {
            last.onResume(flow,input,prev,getControl(),forced);
        }
        return !control.isStopped();
    }

    public final int getPriority() {
        return priority;
    }

    public final int getAttempts() {
        return attempts;
    }
}
