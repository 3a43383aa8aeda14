/*
 * Drives one task node on a single shared worker thread. schedule throttles repeated calls per
 * task key, finishes whichever flow is current, and posts a TaskRunnable stamped with a fresh
 * request number. When the runnable runs, it returns early if a newer schedule happened; otherwise
 * it registers the flow, makes it current, starts its AsoFlowNode and advances it. pause, resume,
 * retry, advance and finish change the control and then call notifyStateChanged on the node. Each
 * flow uses a global store and a per-key store, both wiped when the stored version differs.
 */
package zb.task.flow;

import android.os.HandlerThread;
import android.os.Message;

import app.sdk.core.lib.common.CrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务流程控制类，负责任务的调度执行、生命周期管理、状态跟踪等核心功能
 * @param <T> 任务数据类型
 */
public final class TaskFlow<T> {
    // 存储数据的版本号，版本变化时清除已存数据
    private static final long VERSION = 308L;
    // 版本键名，用于全局配置存储
    private static final String VERSION_KEY = "zb_version";
    // 全局存储名称
    private static final String TASK_NAME = "zb_task";
    // 任务存储名称前缀
    private static final String TASK_PREFIX = TASK_NAME + "_";

    // 最小执行间隔时间（毫秒），防止频繁执行
    private static long minIntervalMs = 400;
    // 记录上次执行时间的映射，用于控制执行频率
    private static final Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();
    // 当前正在执行的任务流
    public static TaskFlow<?> current;
    // 工作线程，用于执行任务
    private static HandlerThread workerThread = new HandlerThread("" + System.currentTimeMillis());
    // 任务处理器，处理任务消息
    private static TaskHandler handler;
    // 请求计数器，用于丢弃过期的执行请求
    private static AtomicInteger requestCounter = new AtomicInteger();
    // 流程控制对象，管理任务状态
    public final AsoFlowNode control = new AsoFlowNode();
    // 监听器列表，存储所有任务相关的事件监听器
    private List<TaskListener> listeners = new CopyOnWriteArrayList<>();
    // 调度器，负责将任务事件分发给所有监听器
    public TaskListener dispatcher = new TaskListener() {
        @Override
        public void onStart(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast, boolean downScroll) {
            // Iterates a CopyOnWriteArrayList, so a listener added from another thread during
            // dispatch does not disturb this loop; every event method below uses the same loop.
            for (TaskListener l : listeners) {
                if(l == null)return;
                l.onStart(flow,control,current,max,isLast,downScroll);
            }
        }
        @Override
        public void onStop(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast, boolean downScroll) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onStop(flow,control, current, max, isLast, downScroll);
            }
        }
        @Override
        public void onScroll(TaskFlow flow, AsoFlowNode control, int current, int max, float dst, float amt, boolean downScroll) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onScroll(flow, control, current, max, dst, amt, downScroll);
            }
        }
        @Override
        public void onScrollEnd(TaskFlow flow, AsoFlowNode control, int current, int max, float dst, float amt, boolean downScroll) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onScrollEnd(flow, control, current, max, dst, amt, downScroll);
            }
        }
        @Override
        public void onSuccess(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onSuccess(flow, control, current, max, isLast);
            }
        }
        @Override
        public void onFailure(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onFailure(flow, control, current, max, isLast);
            }
        }
        @Override
        public void onItemStart(TaskFlow flow, AsoFlowNode control, AsoFlowEvent event, int current, int max, boolean isLast) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onItemStart(flow, control, event, current, max, isLast);
            }
        }
        @Override
        public void onItemEnd(TaskFlow flow, AsoFlowNode control, AsoFlowEvent event, int current, int max, boolean isLast) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onItemEnd(flow, control, event, current, max, isLast);
            }
        }
        @Override
        public void onLoad(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast) {
            for ( TaskListener l : listeners) {
                if(l == null)return;
                l.onLoad(flow, control, current, max, isLast);
            }
        }
        @Override
        public void onUnload(TaskFlow flow, AsoFlowNode control, int current, int max, boolean isLast) {
            for (TaskListener l : listeners) {
                if(l == null)return;
                l.onUnload(flow, control,current, max, isLast);
            }
        }
    };

    // 任务节点，定义具体的任务步骤
    private TaskNode<T> task;

    // 静态初始化块，启动工作线程
    static {
        // The thread must be started before getLooper is read, because the handler binds to that
        // looper; all TaskFlows post to this one thread, so their TaskRunnables execute one after
        // another.
        workerThread.start();
        handler = new TaskHandler(workerThread.getLooper());
    }

    // 获取监听器列表的静态方法
    public static List getListeners(TaskFlow flow) {
        return flow.listeners;
    }

    // 获取请求计数器的静态方法
    public static AtomicInteger getRequestCounter() {
        return requestCounter;
    }

    // 获取任务节点的静态方法
    public static TaskNode getTask(TaskFlow flow) {
        return flow.task;
    }

    // 推进流程的静态方法
    public static void advanceFlow(TaskFlow flow) {
        flow.advance();
    }

    /**
     * 任务执行线程，负责在工作线程中执行任务
     */
    public static class TaskRunnable implements Runnable {
        // 任务流实例
        private TaskFlow<?> flow;
        // 任务序列ID，用于丢弃过期请求
        private int sequenceId;

        private TaskRunnable(TaskFlow<?> flow, int sequenceId) {
            this.flow = flow;
            this.sequenceId = sequenceId;
        }

        /**
         * Runs on the worker thread. Example: if flows A and B are scheduled in turn and stamped 5
         * and 6, the counter reads 6 when A's runnable runs, so A returns without touching any
         * state.
         */
        public void run() {
            // 检查请求ID是否匹配，避免执行过期任务
            if (TaskFlow.getRequestCounter().get() != sequenceId) return;
            // 注册当前任务流
            TaskFlowRegistry.register(flow.getTaskKey(), flow);
            current = flow; //记录当前任务
            // 标记任务开始
            flow.control.start();
            // Clears the cancel that schedule applies when a flow reschedules itself while
            // current.
            TaskFlow.getTask(flow).setCancelled(false);
            // 检查任务是否活跃
            if (flow.isActive()) {
                // 推进流程
                TaskFlow.advanceFlow(flow);
            } else {
                // 否则重置控制状态
                flow.control.reset();
            }
        }
    }

    /**
     * TaskNode's constructor creates the flow here, so the version check and the control reset
     * happen once per node.
     */
    public TaskFlow(TaskNode<T> task) {
        this.task = task;
        this.init();
    }

    /**
     * 检查版本，清理过期数据
     */
    private void checkVersion(){
        // 获取存储版本，用于版本控制
        final int version = getGlobalPrefs().getInt(VERSION_KEY, 0);
        // The stored int is compared with the long constant; on a mismatch both the global store
        // and this task's store are cleared before the new version is written.
        if (version != VERSION) {
            // 版本不匹配，清除所有数据
            getGlobalPrefs().edit().clear().commit();
            getTaskPrefs().edit().clear().commit();
        }
        // 更新版本号
        getGlobalPrefs().edit().putInt(VERSION_KEY, (int)VERSION).commit();
    }

    /**
     * 推进任务流，执行任务节点
     */
    private void advance() {
        control.proceed();
        task.notifyStateChanged();
    }

    /**
     * 初始化任务流
     */
    private void init() {
        // 检查版本
        checkVersion();
        // 初始化控制状态
        control.reset();
    }

    /**
     * 退出工作线程
     */
    public static void quitWorker() {
        workerThread.quit();
    }

    /**
     * 设置最小运行间隔（毫秒），限制任务执行频率
     */
    public static void setMinIntervalMs(long interval) {
        // Values of 100 ms or less are ignored, and the previous interval (400 ms by default) is
        // kept.
        if (interval <= 100) return;
        minIntervalMs = interval;
    }

    /**
     * 重置任务状态，清除所有数据
     */
    public synchronized void reset() {
        // Clears the node and this task's own store; the global store and its version key are left
        // alone.
        task.clear();
        getTaskPrefs().edit().clear().commit();
    }

    /**
     * 重试任务，重新初始化控制状态
     */
    public void retry() {
        // Unlike reset, retry keeps stored data and only returns the control to its initial state
        // before notifying the node.
        control.reset();
        task.notifyStateChanged();
    }

    public void onReset() {

    }

    /**
     * 获取全局偏好设置
     */
    public CrashHandler getGlobalPrefs() {
        return CrashHandler.get(TASK_NAME);
    }

    /**
     * 获取任务键
     */
    public String getTaskKey() {
        return task.key;
    }

    /**
     * 获取任务特定的偏好设置
     */
    public CrashHandler getTaskPrefs() {
        // Each task key gets its own store, named by the prefix plus the key, so resetting one
        // task leaves other tasks' data intact.
        return CrashHandler.get(TASK_PREFIX + getTaskKey());
    }

    /**
     * 检查任务是否处于活跃状态
     */
    public boolean isActive() {
        return task.isActive();
    }

    /**
     * 检查流程控制是否处于暂停状态
     */
    public boolean isPending() {
        return control.isPaused();
    }

    /**
     * 添加任务监听器
     */
    public TaskFlow<T> addListener(TaskListener listener) {
        // Duplicates are not filtered, so a listener added twice receives each event twice.
        listeners.add(listener);
        return this;
    }

    /**
     * 暂停任务执行
     */
    public void pause() {
        control.pause();
        task.notifyStateChanged();
    }

    /**
     * 恢复任务执行
     */
    public void resume() {
        control.resume();
        task.notifyStateChanged();
    }

    /**
     * 设置任务步骤，更新所有监听器的任务步骤
     */
    public void setStep(final TaskStep step) {
        // The step is copied to the dispatcher and to every listener, so getStep, getAttempts and
        // isStepEnabled on any listener report this step.
        dispatcher.step = step;
        for (TaskListener l : listeners) {
            if (l == null) continue;
            l.step = step;
        }
    }

    /**
     * 开始任务调度，控制任务执行频率和状态
     */
    public synchronized void schedule() {
        // Synchronized on this flow, so two threads scheduling it at once cannot both pass the
        // interval check.
        final String key = getTaskKey();
        final Long lastRunTime = lastRunTimes.get(key);
        if (lastRunTime != null) {
            // Example: with the 400 ms default, a second call for the same key 250 ms after the
            // first returns here without posting anything.
            if (System.currentTimeMillis() - lastRunTime < minIntervalMs) {
                // 距离上次执行时间太短，不执行
                return;
            }
        }
        // 记录本次执行时间
        lastRunTimes.put(key, System.currentTimeMillis());
        // 停止当前正在执行的任务
        if (current != null && current.control.isStarted()) {
            // Only one flow is current at a time; if it has started, it is finished first, which
            // releases its node before the new runnable is posted.
            current.finish();
        }
        // 如果当前任务就是自己，先取消任务节点
        if (this == current) {
            // When a flow reschedules itself, its node is cancelled; TaskRunnable clears that flag
            // again when it runs.
            task.cancel();
        }
        // 创建新的任务执行线程
        final TaskRunnable runnable = new TaskRunnable(this, requestCounter.incrementAndGet());
        // Message.obtain with a Runnable sets it as the message callback, so the handler runs it
        // directly instead of calling handleMessage; msg.obj only carries this flow.
        Message msg = Message.obtain(handler, runnable);
        msg.obj = this;
        msg.sendToTarget();
    }

    /**
     * 结束任务流，清理资源并更新状态
     */
    public void finish() {
        // This guard makes finish idempotent: a second call does not notify or release the node
        // again.
        if (control.isFinished()) return;
        // 标记流程结束
        control.finish();
        task.notifyStateChanged();
        // 清理任务资源
        task.release();
    }
}
