/*
 * RxJava error consumer that swallows every Throwable, so errors routed here are dropped silently.
 */
package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

    }

}
