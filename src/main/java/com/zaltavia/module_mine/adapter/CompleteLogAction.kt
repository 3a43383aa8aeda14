/*
 * A shared RxJava completion action that only logs a fixed message.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import io.reactivex.functions.Action

object CompleteLogAction :Action{
    override fun run() {
        Log.e("XXXXXX","complete")
    }
}
