/*
 * An RxJava error handler that logs each Throwable it receives at error level, appending it to a
 * fixed prefix.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import io.reactivex.functions.Consumer

object WithdrawErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("XXXXXX","throw:"+t)

    }
}
