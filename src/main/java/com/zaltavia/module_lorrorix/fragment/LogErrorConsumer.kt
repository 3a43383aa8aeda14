/*
 * RxJava error consumer that logs each throwable at error level and does nothing more.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("XXXXXX", "throw:$t")
    }

}
