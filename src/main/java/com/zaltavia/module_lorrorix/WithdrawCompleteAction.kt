/*
 * An RxJava completion callback that only writes one error-level log line when run.
 */
package com.zaltavia.module_lorrorix

import android.util.Log
import io.reactivex.functions.Action

object WithdrawCompleteAction: Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
