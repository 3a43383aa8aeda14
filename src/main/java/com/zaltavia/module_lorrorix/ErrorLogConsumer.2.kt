package com.zaltavia.module_lorrorix

import android.util.Log

import io.reactivex.functions.Consumer

class ErrorLogConsumer<T> : Consumer<Throwable> {

    companion object {
        val instance = ErrorLogConsumer<Any>()
    }

    /**
     * A null error is logged as the text "null" rather than throwing.
     */
    override fun accept(e: Throwable?) {
        Log.e("XXXXXX", "throw:${e}")
    }


}
