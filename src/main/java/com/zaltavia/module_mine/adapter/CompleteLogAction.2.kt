package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Action

/**
 * Holds no state, so one instance can be shared by every subscription.
 */
object CompleteLogAction: Action {
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
