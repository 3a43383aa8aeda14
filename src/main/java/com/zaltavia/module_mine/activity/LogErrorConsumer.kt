package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Shared hook that logs the error's string form. A null throwable logs as null.
 */
class LogErrorConsumer : Consumer<Throwable> {

    companion object {
        val instance = LogErrorConsumer()
    }

    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }

}
