package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Action

/**
 * Completion handler that only logs and starts no further work.
 */
internal object LogCompleteAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
