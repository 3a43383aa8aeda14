package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * Envelope of every answer from the app's own servers: a status code, a message and the payload.
 * Gson fills the fields; callers read `data` (or getData()), `code` and `msg`.
 */
class RespDTO<T> : Serializable {

    @get:JvmName("codeValue")
    @set:JvmName("codeValue")
    var code: Int = 0

    @get:JvmName("msgValue")
    @set:JvmName("msgValue")
    var msg: String = ""

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("dataValue")
    @set:JvmName("dataValue")
    var data: T = null as T

    fun getCode(): Int = code

    fun getMsg(): String = msg

    fun getData(): T = data

    override fun toString(): String = "RespDTO(code=$code, msg=$msg, data=$data)"
}
