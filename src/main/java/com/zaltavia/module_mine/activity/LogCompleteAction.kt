package com.zaltavia.module_mine.activity

import android.util.Log
import io.reactivex.functions.Action

/**
 * Shared hook that only logs when its stream completes.
 */
class LogCompleteAction : Action {

    companion object {
        val instance = LogCompleteAction()
    }

    override fun run() {
        Log.e("XXXXXX", "complete")
    }

}
