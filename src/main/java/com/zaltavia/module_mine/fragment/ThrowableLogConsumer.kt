/*
 * An RxJava error consumer that logs the throwable's string form at error level and does nothing
 * else.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        Log.e("XXXXXX","throw:"+it)
    }
}
