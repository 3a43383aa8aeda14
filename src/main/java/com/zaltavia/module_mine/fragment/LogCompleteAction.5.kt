package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Action

object LogCompleteAction : Action {
    override fun run() {
        // Completion is only logged, at error level, under the XXXXXX tag.
        Log.e("XXXXXX", "complete")
    }
}
