package com.zaltavia.module_mine.fragment

import android.util.Log
import io.reactivex.functions.Action

/**
 * Completion hook for Rx chains that only logs and has no other effect.
 */
internal object CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
