/*
 * An RxJava error Consumer that does nothing with the Throwable, shared through its companion.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Consumer

class EmptyErrorConsumer : Consumer<Throwable> {

    companion object {
        val errorIgnoreConsumer = EmptyErrorConsumer()
    }

    override fun accept(t: Throwable?) {
    }

}
