/*
 * Wraps a payment result map in three strings that are read once, at construction.
 */
package app.core.task.helper

/**
 * 支付宝支付结果：resultStatus（9000 成功）、result、memo
 */
class AnswerAwardRequester(rawResult: Map<String?, String?>?) {

    /**
     * A null map or a missing key gives an empty string, so the getters never return null.
     */
    private val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    private val result: String = rawResult?.get("result") ?: ""
    private val memo: String = rawResult?.get("memo") ?: ""

    fun getResultStatus(): String = resultStatus

    fun getResult(): String = result

    fun getMemo(): String = memo

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
