/*
 * Logs each received Throwable at error level; the companion instance is created with Any as T.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Consumer

class ThrowableLogConsumer<T> : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Log.e("XXXXXX", "throw:$throwable")
    }

    companion object {
        internal val instance = ThrowableLogConsumer<Any>()
    }
}
