/*
 * RxJava completion action that logs "complete" at error level; the companion holds one shared,
 * stateless instance for reuse.
 */
package com.zaltavia.module_lorrorix

import android.util.Log

import io.reactivex.functions.Action

class CompleteLogAction : Action {
    companion object {
        val instance = CompleteLogAction()
    }
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
