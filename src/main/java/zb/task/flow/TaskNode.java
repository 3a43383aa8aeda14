/*
 * Builds the head of a task chain. The private constructor installs a first step that yields the
 * fixed value, creates the node's TaskFlow, binds that step to the flow's control, and then
 * appends further steps onto the same flow. create adds a pass-through step that continues only
 * while the flow runs and the value is non-null; createWithStep appends the caller's step instead.
 * createTask uses the name both as key and as value.
 */
package zb.task.flow;

/**
 * 任务节点类，扩展了TaskChain，用于构建具体的任务执行单元
 */
public class TaskNode<V> extends TaskChain<V, String, V> {

    /**
     * 创建一个任务节点
     */
    public static TaskChain<String, String, String> createTask(final String name) {
        return create(name, name);
    }

    /**
     * 创建一个任务节点，使用指定的名称和初始值
     */
    public static <T> TaskChain<T, T, T> create(final String name, final T val) {
        TaskNode<T> taskNode = new TaskNode<T>(name, val);
        // Set after the constructor has run, so the first step keeps the priority of 0 that the
        // constructor copied into it.
        taskNode.priority = -1;
        return taskNode
                .then(new TaskStep<T, T>() {

                    @Override
                    public boolean validate(T prev) {
                        return prev != null && isRunning();
                    }

                    @Override
                    public T doWork(T input, T prev, TaskFlow flow, ChainCallback<T, T> last) {
                        return input;
                    }

                });
    }

    /**
     * 创建一个带有初始步骤的任务节点
     */
    public static <T, R> TaskChain<T, T, R> createWithStep(final String key, T val, TaskStep<T, R> initStep) {
        TaskNode<T> taskNode = new TaskNode<T>(key, val);
        return taskNode
                .then(initStep);
    }

    public String key; // 任务键

    /**
     * 构造函数，初始化任务节点
     */
    private TaskNode(final String key, final V val) {
        super(new TaskStep<String, V>() {

            @Override
            public boolean validate(V prev) {
                return prev != null && isRunning();
            }

            @Override
            public V doWork(String input, V prev, TaskFlow flow, ChainCallback<String, V> last) throws Exception {
                return val;
            }

        });
        super.priority = 0;
        this.key = key;
        this.value = val;
        // key is assigned before this line because TaskFlow's constructor may clear the per-task
        // store, whose name is built from key.
        this.flow = new TaskFlow<V>(this);
        step.control = flow.control;
        step.priority = priority;
        step.flow = flow;
    }

    /**
     * 添加任务步骤
     */
    @Override
    public <T> TaskChain<V, V, T> then(TaskStep<V, T> fun) {
        // Every appended step shares this node's flow and control.
        return append(fun, flow);
    }

    private V value; // 任务值

    /**
     * 获取任务值
     */
    public V getValue() {
        return value;
    }
}
