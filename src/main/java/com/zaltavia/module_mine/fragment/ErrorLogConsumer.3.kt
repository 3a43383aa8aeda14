/*
 * An Rx error consumer that logs each throwable at error level and then swallows it.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        Log.e("XXXXXX", "throw:" + error)
    }
}
