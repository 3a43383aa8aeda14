/*
 * RxJava completion action that logs "complete" at error level; completeAction is a shared
 * instance.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Action

class CompleteLogAction : Action {
    companion object {
        val completeAction = CompleteLogAction()
    }

    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
