/*
 * A shared RxJava error consumer that logs a fixed message, not the throwable itself.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX","throw")
    }
}
