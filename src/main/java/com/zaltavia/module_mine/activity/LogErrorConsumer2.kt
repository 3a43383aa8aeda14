package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Second shared error logger, with the same output as LogErrorConsumer.
 */
class LogErrorConsumer2 : Consumer<Throwable> {

    companion object {
        val instance = LogErrorConsumer2()
    }

    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }

}
