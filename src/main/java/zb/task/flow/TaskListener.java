/*
 * Base listener whose callbacks are all empty, so subclasses override only the events they need.
 * TaskFlow.setStep writes the current step into step, and the final getters read attempts and
 * enabled from it, with defaults when no step is set. The flow's dispatcher forwards start, stop,
 * scroll, scroll-end, success, failure, item start and end, load and unload events to every added
 * listener. onPrepare, onRetry, onPause and onResume are not overridden by the dispatcher.
 */
package zb.task.flow;

/**
 * 任务监听器类，用于监听任务流程中的各种事件
 */
public class TaskListener {

    public TaskStep<?, ?> step; // 关联的任务步骤

    /**
     * 获取关联的任务步骤
     */
    public final TaskStep<?, ?> getStep() {
        return step;
    }

    /**
     * 获取重试次数
     */
    public final int getAttempts() {
        // Without a step the count is 0, so listeners added before setStep report no attempts.
        return step == null ? 0 : step.attempts;
    }

    /**
     * 获取步骤是否启用
     */
    public final boolean isStepEnabled() {
        // A listener without a step counts as enabled; once a step is set, this mirrors that
        // step's enabled field.
        return step == null || step.enabled;
    }

    /**
     * 任务开始回调
     */
    public void onStart(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast, boolean downScroll) {
    }

    /**
     * 任务停止回调
     */
    public void onStop(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast, boolean downScroll) {
    }

    /**
     * 任务准备回调
     */
    public void onPrepare(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 任务重试回调
     */
    public void onRetry(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 滚动事件回调
     */
    public void onScroll(TaskFlow flow, AsoFlowNode control, int current, int max,
            float dst, float amt, boolean downScroll) {
    }

    /**
     * 滚动结束事件回调
     */
    public void onScrollEnd(TaskFlow flow, AsoFlowNode control, int current, int max,
            float dst, float amt, boolean downScroll) {
    }

    /**
     * 任务暂停回调
     */
    public void onPause(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 任务恢复回调
     */
    public void onResume(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {

    }

    /**
     * 任务成功回调
     */
    public void onSuccess(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 任务失败回调
     */
    public void onFailure(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 任务项开始回调
     */
    public void onItemStart(TaskFlow flow, AsoFlowNode control, AsoFlowEvent item, int current,
            int max, boolean isLast) {
    }

    /**
     * 任务项结束回调
     */
    public void onItemEnd(TaskFlow flow, AsoFlowNode control, AsoFlowEvent item, int current,
            int max, boolean isLast) {
    }

    /**
     * 任务加载回调
     */
    public void onLoad(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

    /**
     * 任务卸载回调
     */
    public void onUnload(TaskFlow flow, AsoFlowNode control, int current, int max,
            boolean isLast) {
    }

}
