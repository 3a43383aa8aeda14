/*
 * A do-nothing RxJava completion Action, shared through one companion instance.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Action

class EmptyCompleteAction : Action {

    companion object {
        val completeAction = EmptyCompleteAction()
    }

    override fun run() {
    }
}
