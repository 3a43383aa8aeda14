/*
 * An RxJava error Consumer that does nothing with the Throwable, shared through its companion.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Consumer

class EmptyErrorConsumer2 : Consumer<Throwable> {

    companion object {
        val errorIgnoreConsumer2 = EmptyErrorConsumer2()
    }

    override fun accept(t: Throwable?) {
    }

}
