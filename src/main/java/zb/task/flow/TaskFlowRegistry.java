/*
 * Maps task keys to their flows and offers static entry points that build task chains through
 * TaskNode and stop the shared worker thread. TaskRunnable registers a flow here each time it
 * runs, and unregister clears TaskFlow.current when the removed flow is the current one.
 */
package zb.task.flow;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务流注册表，用于管理和注册所有任务流
 */
public class TaskFlowRegistry {

    private static Map<String,TaskFlow> flows = Collections.<String,TaskFlow>synchronizedMap(new HashMap<String, TaskFlow>());


    public static void unregister(String key){
        // Comparison is by identity, so removing a key that maps to a different flow leaves
        // current untouched.
        if(flows.remove(key) == TaskFlow.current){
            TaskFlow.current = null;
        }
    }
    /**
     * 注册任务流
     */
    public static void register(String key, TaskFlow flow){
        flows.put(key, flow);
    }

    /**
     * 创建任务
     */
    public static TaskChain<String, String, String> createTask(String name) {
        return TaskNode.createTask(name);
    }

    /**
     * 创建任务
     */
    public static <V> TaskChain<V, V, V> createTyped(final String key, V val) {
        return TaskNode.create(key, val);
    }

    /**
     * 创建带有步骤的任务
     */
    public static <T, R> TaskChain<T, T, R> createTypedStep(final String key, T val, TaskStep<T, R> initStep) {
        return TaskNode.createWithStep(key, val, initStep);
    }


    /**
     * 关闭任务处理系统
     */
    public static void shutdown() {
        // Quits the worker looper; Handler does not deliver messages posted to a looper that has
        // quit.
        TaskFlow.quitWorker();
    }

    /**
     * 根据键查找任务流
     */
    public static TaskFlow find(String key){
        return flows.get(key);
    }

}
