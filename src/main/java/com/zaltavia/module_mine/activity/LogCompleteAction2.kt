package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Action

/**
 * Second shared completion logger, with the same output as LogCompleteAction.
 */
class LogCompleteAction2 : Action {

    companion object {
        val instance = LogCompleteAction2()
    }

    override fun run() {
        Log.e("XXXXXX", "complete")
    }

}
