package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogConsumer: Consumer<Throwable> {
    /**
     * Logs a fixed message only. The throwable, including a null one, is not read.
     */
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX","throw")
    }
}
