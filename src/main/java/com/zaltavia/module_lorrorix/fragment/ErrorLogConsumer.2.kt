/*
 * Logs any Rx error at error level through its toString and swallows it without rethrowing.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e("XXXXXX", "throw:$e")
    }
}
