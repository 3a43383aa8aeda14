/*
 * RxJava error consumer that logs each throwable under tag XXXXXX; errorLogger is one shared
 * instance.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

class ErrorLogConsumer : Consumer<Throwable> {
    companion object {
        val errorLogger = ErrorLogConsumer()
    }

    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:" + t)
    }
}
