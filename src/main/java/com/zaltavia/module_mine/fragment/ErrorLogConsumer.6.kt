/*
 * Logs every Throwable it is handed at error level, as "throw:" followed by the throwable.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }
}
