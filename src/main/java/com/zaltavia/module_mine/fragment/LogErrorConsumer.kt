/*
 * RxJava error consumer that logs each throwable at error level and does nothing else.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Consumer

internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }
}
