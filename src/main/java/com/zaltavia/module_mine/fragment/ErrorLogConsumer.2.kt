/*
 * Logs each Throwable it receives at error level under a fixed tag, without rethrowing it.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Log.e("XXXXXX", "throw:" + throwable)
    }
}
