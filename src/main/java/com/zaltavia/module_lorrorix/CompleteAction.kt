/*
 * An RxJava completion Action that only writes an error-level log line.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import io.reactivex.functions.Action

object CompleteAction : Action {

    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
