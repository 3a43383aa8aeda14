package com.zaltavia.frame.common.event

/**
 * A message posted on greenrobot's EventBus: [code] says what happened (6014, 17001, ...) and
 * [data] carries whatever the sender attached, or null when it attached nothing.
 * Callers read both as fields (`event.code`) and through getters (`event.getCode()`).
 */
class EventMessage<T> @JvmOverloads constructor(code: Int, data: T? = null) {

    @JvmField
    var code: Int = code

    @JvmField
    var data: T? = data

    fun getCode(): Int = code

    fun getData(): T? = data

    override fun toString(): String = "EventMessage(code=$code, data=$data)"
}
