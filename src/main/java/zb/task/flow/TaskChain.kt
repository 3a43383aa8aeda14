package zb.task.flow

/**
 * A chain of [TaskStep]s run in order on a [TaskFlow]'s worker thread. Root is the value type of
 * the chain's head node, In and Out are the input and output of this link's step. Each step gets
 * the previous step's output as its input (the head step gets the task key), and, as `prev`, its
 * own output from the last run of the chain (null until it has run once, or after [clear]).
 *
 * The head of a chain (a [TaskNode]) owns the step list; every link made by [append] adds its
 * step to that list and shares the head's flow.
 */
open class TaskChain<Root, In, Out>(step: TaskStep<In, Out>) {

    @JvmField
    var step: TaskStep<In, Out> = step

    @JvmField
    var priority: Int = 0

    @JvmField
    var flow: TaskFlow<*>? = null

    /** The chain head, which holds the steps; a head is its own head. */
    private var head: TaskChain<Root, *, *> = this

    private val steps: MutableList<TaskStep<*, *>> = java.util.Collections.synchronizedList(ArrayList())

    /** Output of each step from its last run, passed back to it as `prev`. */
    private val outputs: MutableMap<TaskStep<*, *>, Any?> = java.util.Collections.synchronizedMap(HashMap())

    private var callback: ChainCallback<*, *>? = null

    @Volatile
    private var cancelled = false

    init {
        steps.add(step)
    }

    /** Appends [fun] after this link; the new link belongs to this node's flow. */
    open fun <T> then(`fun`: TaskStep<Out, T>): TaskChain<Root, Out, T> = append(`fun`, flow!!)

    /**
     * Binds [fun] to [flow] (its control, the flow itself and this link's priority) and adds it to
     * the head's step list.
     */
    fun <T> append(`fun`: TaskStep<Out, T>, flow: TaskFlow<*>): TaskChain<Root, Out, T> {
        val link = TaskChain<Root, Out, T>(`fun`)
        link.head = head
        link.flow = flow
        link.priority = priority
        `fun`.control = flow.control
        `fun`.flow = flow
        `fun`.priority = priority
        head.steps.add(`fun`)
        return link
    }

    /** Appends [step]; callers spell this addStep or add. */
    fun <T> addStep(step: TaskStep<Out, T>): TaskChain<Root, Out, T> = then(step)

    fun <T> add(step: TaskStep<Out, T>): TaskChain<Root, Out, T> = then(step)

    /**
     * Sets the chain's callback (spelled setCallback or setChainCallback). It is handed to every
     * step as `last`, and on completion gets this last link's input and output.
     */
    fun setCallback(callback: ChainCallback<In, Out>): TaskChain<Root, In, Out> {
        head.callback = callback
        return this
    }

    fun setChainCallback(callback: ChainCallback<In, Out>): TaskChain<Root, In, Out> = setCallback(callback)

    /** Ends the building of the chain (spelled build or prepare); the steps are already in place. */
    fun build(): TaskChain<Root, In, Out> = this

    fun prepare(): TaskChain<Root, In, Out> = this

    /** Adds [listener] to the chain's flow and returns that flow. */
    fun onListener(listener: TaskListener): TaskFlow<*> = flow!!.addListener(listener)

    /** Queues a run of the chain on the flow's worker (spelled schedule, start or execute). */
    fun schedule() {
        flow!!.schedule()
    }

    fun start() = schedule()

    fun execute() = schedule()

    /**
     * Called by the flow after every change of its control. Wakes steps waiting on a pause, and
     * when the control holds a run request, runs the whole chain on the calling thread.
     */
    fun notifyStateChanged() {
        val root = head
        val control = root.flow?.control ?: return
        for (s in root.snapshot()) {
            synchronized(s) { (s as Object).notifyAll() }
        }
        if (control.takeProceed()) root.run()
    }

    /** Whether the chain may run: false after [cancel] until [setCancelled] clears it. */
    fun isActive(): Boolean = !head.cancelled

    fun cancel() {
        head.cancelled = true
        for (s in head.snapshot()) {
            synchronized(s) { (s as Object).notifyAll() }
        }
    }

    fun setCancelled(cancelled: Boolean) {
        head.cancelled = cancelled
    }

    /** Forgets every step's last output. */
    fun clear() {
        head.outputs.clear()
    }

    /** Cancels the background work each step registered for itself. */
    fun release() {
        val f = head.flow ?: return
        for (s in head.snapshot()) s.cleanup(f)
    }

    private fun snapshot(): List<TaskStep<*, *>> = synchronized(steps) { ArrayList(steps) }

    private fun stopped(control: AsoFlowNode): Boolean =
        cancelled || !control.isStarted() || control.isStopped()

    @Suppress("UNCHECKED_CAST")
    private fun run() {
        val f = flow ?: return
        val control = f.control
        val list = snapshot()
        val total = list.size
        val cb = (callback ?: object : ChainCallback<Any?, Any?> {}) as ChainCallback<Any?, Any?>
        val dispatcher = f.dispatcher
        val first: Any? = (this as? TaskNode<*>)?.key
        var input: Any? = first
        var lastInput: Any? = first
        for ((index, raw) in list.withIndex()) {
            val s = raw as TaskStep<Any?, Any?>
            val isLast = index == total - 1
            if (stopped(control)) {
                dispatcher.onStop(f, control, index, total, isLast, false)
                return
            }
            val prev = outputs[s]
            f.setStep(s)
            dispatcher.onLoad(f, control, index, total, isLast)
            dispatcher.onStart(f, control, index, total, isLast, false)
            s.onEnter(f, input, prev, control)
            // A paused flow holds the step here until resumed or stopped.
            if (!s.execute(cb, f, input, prev)) {
                s.onLeave(f, input, prev, control)
                dispatcher.onUnload(f, control, index, total, isLast)
                dispatcher.onStop(f, control, index, total, isLast, false)
                return
            }
            val output: Any? = try {
                s.doWork(input, prev, f, cb)
            } catch (e: Exception) {
                e.printStackTrace()
                s.attempts++
                s.onFailed(f, input, prev, control)
                s.onFinish(f, input, prev, control)
                s.onLeave(f, input, prev, control)
                dispatcher.onFailure(f, control, index, total, isLast)
                dispatcher.onUnload(f, control, index, total, isLast)
                return
            }
            outputs[s] = output
            val valid = s.validate(output)
            s.onResult(f, input, output, valid)
            if (!valid) {
                s.attempts++
                s.onFailed(f, input, output, control)
                s.onFinish(f, input, output, control)
                s.onLeave(f, input, output, control)
                dispatcher.onFailure(f, control, index, total, isLast)
                dispatcher.onUnload(f, control, index, total, isLast)
                return
            }
            s.onDone(f, input, output, control)
            s.onFinish(f, input, output, control)
            s.onLeave(f, input, output, control)
            dispatcher.onSuccess(f, control, index, total, isLast)
            dispatcher.onUnload(f, control, index, total, isLast)
            lastInput = input
            input = output
        }
        // The end of the flow is reported as a start at index == total.
        dispatcher.onStart(f, control, total, total, true, false)
        cb.onResult(f, lastInput, input, control, true, false)
        cb.onStep(f, lastInput, input, control, true, false)
        if (lastInput != null && input != null) cb.onComplete(f, lastInput, input, control, true, false)
        f.finish()
    }
}
