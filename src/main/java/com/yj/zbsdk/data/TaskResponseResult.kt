package com.yj.zbsdk.data

/**
 * Envelope of every task platform answer: `{"code": 0, "msg": "...", "data": ...}`. Code 0 (or
 * 200) means success.
 */
class TaskResponseResult {
    var code: Int = -1
    var msg: String? = null

    fun isSuccess(): Boolean = isSuccessCode(code)

    companion object {
        @JvmStatic
        fun isSuccessCode(code: Int): Boolean = code == 0 || code == 200
    }
}
