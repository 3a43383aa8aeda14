/*
 * RxJava error callback that logs a fixed message and never reads the throwable it receives.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Consumer

object Ddz1ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX","throw")
    }
}
