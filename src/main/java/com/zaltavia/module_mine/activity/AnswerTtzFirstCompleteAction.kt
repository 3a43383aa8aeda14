/*
 * RxJava completion action that logs "complete" at error level; a shared instance sits in the
 * companion.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Action

class AnswerTtzFirstCompleteAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }

    companion object {
        val instance = AnswerTtzFirstCompleteAction()
    }
}
