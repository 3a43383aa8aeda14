/*
 * A do-nothing RxJava completion Action, shared through one companion instance.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Action

class EmptyCompleteAction2 : Action {

    companion object {
        val completeAction2 = EmptyCompleteAction2()
    }

    override fun run() {
    }
}
