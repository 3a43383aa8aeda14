package com.zaltavia.module_mine.fragment

import android.util.Log

import io.reactivex.functions.Action

object LogCompleteAction : Action {
    override fun run() {
        Log.e("XXXXXX", "complete")
    }
}
