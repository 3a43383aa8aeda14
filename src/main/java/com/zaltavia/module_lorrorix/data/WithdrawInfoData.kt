/*
 * Holds a list of Rules, each pairing amount and index strings with a Message made of msg, need
 * and has strings.
 */
package com.zaltavia.module_lorrorix.data

data class WithdrawInfoData(
    val rules: ArrayList<Rules>
){
    data class Rules(
        val amount: String,
        val index: String,
        val message: Message
    )
    data class Message(
        val msg: String,
        val need: String,
        val has: String
    )
}
