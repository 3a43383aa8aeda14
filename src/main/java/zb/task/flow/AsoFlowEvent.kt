package zb.task.flow

/**
 * One progress report from a step of a task flow, handed to [TaskListener.onItemStart] and
 * [TaskListener.onItemEnd]. stepId is one of the AsoStepID constants; message is the text shown
 * for it.
 */
class AsoFlowEvent(
    private val stepId: Int,
    private val status: Status,
    private val message: CharSequence
) {

    enum class Status {
        SUCCESS,
        ERROR
    }

    fun getStepId(): Int = stepId

    fun getStatus(): Status = status

    fun getMessage(): CharSequence = message
}
