/*
 * RxJava completion action that only logs "complete" at error level.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log

object CompleteAction : io.reactivex.functions.Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
