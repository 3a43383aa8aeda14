package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Consumer

object ThrowableConsumer : Consumer<Throwable> {

    /**
     * Errors are swallowed; nothing is logged or rethrown.
     */
    override fun accept(throwable: Throwable) {
    }

}
