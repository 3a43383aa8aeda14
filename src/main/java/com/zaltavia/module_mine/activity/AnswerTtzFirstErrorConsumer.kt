/*
 * RxJava error consumer that logs the throwable, prefixed "throw:", at error level; callers can
 * reuse the companion instance.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Consumer

class AnswerTtzFirstErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e("XXXXXX", "throw:" + e)
    }

    companion object {
        val instance = AnswerTtzFirstErrorConsumer<Any>()
    }
}
