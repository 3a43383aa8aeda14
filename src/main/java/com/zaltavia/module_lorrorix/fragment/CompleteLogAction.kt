/*
 * Logs RxJava stream completion at error level under the tag XXXXXX.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Action

object CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
