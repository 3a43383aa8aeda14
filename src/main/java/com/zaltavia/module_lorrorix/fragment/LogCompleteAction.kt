/*
 * RxJava completion action that just logs "complete" at error level.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import io.reactivex.functions.Action

object LogCompleteAction : Action {

    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
