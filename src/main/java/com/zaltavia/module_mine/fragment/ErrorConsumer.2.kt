/*
 * RxJava error consumer that only logs the throwable at error level.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log

object ErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }
}
