package zb.task.flow

/**
 * Run state of one [TaskFlow], shared by the flow and every [TaskStep] of its chain.
 *
 * reset() puts it back to idle; start() begins a run; proceed() asks the chain to run its steps,
 * and the chain takes that request once (see [TaskChain.notifyStateChanged]); pause() and
 * resume() hold and release a step waiting in [TaskStep.execute]; finish() ends the run, after
 * which the control counts as stopped and finished until the next start() or reset().
 */
class AsoFlowNode {

    @Volatile
    private var started = false

    @Volatile
    private var paused = false

    @Volatile
    private var stopped = false

    @Volatile
    private var finished = false

    @Volatile
    private var proceedRequested = false

    @Synchronized
    fun reset() {
        started = false
        paused = false
        stopped = false
        finished = false
        proceedRequested = false
    }

    @Synchronized
    fun start() {
        started = true
        paused = false
        stopped = false
        finished = false
    }

    /** Requests a run of the chain; only a started, unstopped control takes the request. */
    @Synchronized
    fun proceed() {
        if (started && !stopped) proceedRequested = true
    }

    /** Returns whether a run was requested, and clears the request. */
    @Synchronized
    fun takeProceed(): Boolean {
        val requested = proceedRequested
        proceedRequested = false
        return requested
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    @Synchronized
    fun finish() {
        finished = true
        stopped = true
        paused = false
        proceedRequested = false
    }

    fun isStarted(): Boolean = started

    fun isPaused(): Boolean = paused

    fun isStopped(): Boolean = stopped

    fun isFinished(): Boolean = finished
}
