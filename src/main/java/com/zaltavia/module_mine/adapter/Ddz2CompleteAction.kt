/*
 * RxJava completion callback that only logs a fixed message when the stream completes.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Action

object Ddz2CompleteAction : Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
