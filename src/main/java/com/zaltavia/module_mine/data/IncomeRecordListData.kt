package com.zaltavia.module_mine.data

import java.io.Serializable

/** One page of the income detail: the records ([busData]) and whether a next page exists. */
class IncomeRecordListData : Serializable {
    var busData: List<Record> = emptyList()
    var hasNext: Boolean = false

    /** One change of coins or cash: [amount] signed, the [balance] after it, and when. */
    class Record : Serializable {
        var title: String = ""
        var amount: String = ""
        var balance: String = ""
        var created_at: String = ""

        override fun toString(): String = "Record(title=$title, amount=$amount, balance=$balance, created_at=$created_at)"
    }
}
