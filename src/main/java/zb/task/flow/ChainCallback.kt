package zb.task.flow

/**
 * Callback of a task chain. onPause and onResume come from [TaskStep.execute] while a step waits
 * for a paused flow. When every step of a run has finished, the chain reports its last step's
 * input and output through onResult (also spelled onStep and onComplete by callers; each spelling
 * is called, so a caller overrides the one it uses). The first flag is true because the run went
 * to the end of the chain, the second false because no step was skipped.
 */
interface ChainCallback<Start, End> {

    fun onPause(flow: TaskFlow<*>?, input: Start?, prev: End?, control: AsoFlowNode?, forced: Boolean) {}

    fun onResume(flow: TaskFlow<*>?, input: Start?, prev: End?, control: AsoFlowNode?, forced: Boolean) {}

    fun onResult(task: TaskFlow<*>?, start: Start?, end: End?, state: AsoFlowNode?, isLastSkip: Boolean, isSkip: Boolean) {}

    fun onStep(task: TaskFlow<*>?, s: Start?, e: End?, node: AsoFlowNode?, isSkipToEnd: Boolean, isSkipped: Boolean) {}

    fun onComplete(chain: TaskFlow<*>, header: Start, reqResult: End, currentNode: AsoFlowNode, isSkipChain: Boolean, isSkipped: Boolean) {}
}
