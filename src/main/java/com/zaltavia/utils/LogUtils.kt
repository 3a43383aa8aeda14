package com.zaltavia.utils

import android.util.Log

/** Log lines under a caller's tag, or under [TAG] when only a message is given. */
object LogUtils {

    const val TAG = "zaltavia"

    @JvmStatic fun e(tag: String?, msg: String?) { Log.e(tag ?: TAG, msg ?: "null") }
    @JvmStatic fun e(msg: String?) { e(TAG, msg) }
    @JvmStatic fun v(tag: String?, msg: String?) { Log.v(tag ?: TAG, msg ?: "null") }
    @JvmStatic fun i(tag: String?, msg: String?) { Log.i(tag ?: TAG, msg ?: "null") }
    @JvmStatic fun d(tag: String?, msg: String?) { Log.d(tag ?: TAG, msg ?: "null") }
    @JvmStatic fun log(msg: String?) { d(TAG, msg) }
}
