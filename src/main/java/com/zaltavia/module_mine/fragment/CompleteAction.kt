/*
 * RxJava Action singleton whose run does nothing, for completions needing no handling.
 */
package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Action

object CompleteAction : Action {

    override fun run() {
    }

}
