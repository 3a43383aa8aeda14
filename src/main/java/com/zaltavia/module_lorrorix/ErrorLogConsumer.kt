/*
 * An RxJava error Consumer that logs the throwable's string form at error level, so a null
 * argument logs as "throw:null".
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:" + t)
    }
}
