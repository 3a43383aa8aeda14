package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Action

/**
 * Holds no state, so one shared instance can serve every subscription.
 */
object CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
