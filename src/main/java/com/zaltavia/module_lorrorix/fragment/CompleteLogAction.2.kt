/*
 * Logs "complete" at error level when run; callers can reuse the single companion instance.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Action

class CompleteLogAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }

    companion object {
        internal val instance = CompleteLogAction()
    }
}
