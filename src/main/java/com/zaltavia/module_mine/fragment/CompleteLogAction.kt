/*
 * An RxJava completion action that only writes an error-level log line saying "complete".
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Action

object CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
