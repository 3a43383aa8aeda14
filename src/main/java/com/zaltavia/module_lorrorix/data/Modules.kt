package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * The three new-user task modules of the phone-earn home. Passed to HomeTaskFragment as a
 * Serializable argument, so every part is Serializable.
 */
data class Modules(
    var module1: Module = Module(),
    var module2: Module = Module(),
    var module3: Module = Module()
) : Serializable {

    /**
     * One module: its title and steps, whether it ends in a withdrawal of [amount], and [show]
     * whether that withdrawal has been shown already.
     */
    data class Module(
        var title: String = "",
        var steps: ArrayList<Step> = ArrayList(),
        var has_withdraw: Boolean = false,
        var show: Boolean = false,
        var amount: String = ""
    ) : Serializable
}
