package com.zaltavia.frame.api.http

/**
 * The one error type requests report after [RxAdapter.exceptionTransformer]: a code saying what
 * went wrong (an HTTP status, or one of the [ExceptionHandle] codes) and a readable message.
 */
class ResponseThrowable(val code: Int, override val message: String, cause: Throwable?) : Exception(message, cause)
