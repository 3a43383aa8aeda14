/*
 * Logs any Throwable it receives at error level and does nothing else.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        // The throwable is only logged through its toString, not rethrown, so the stream that uses
        // this consumer treats the error as handled.
        Log.e("XXXXXX", "throw:$t")

    }
}
