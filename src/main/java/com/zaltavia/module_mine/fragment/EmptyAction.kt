/*
 * RxJava Action singleton with an empty run, usable wherever a completion hook is required.
 */
package com.zaltavia.module_mine.fragment

import io.reactivex.functions.Action

object EmptyAction : Action {

    override fun run() {

    }

}
