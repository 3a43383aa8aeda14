package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Answer of the money-search (赚钱啦) task search: one page of [records].
 */
data class ZqlSearchData(
    var records: ArrayList<Records> = ArrayList()
) : Serializable {

    /**
     * One task: [amount] is in fen, [completeCount] and [remainderCount] are counts as text,
     * [typeId] picks the task-type icon.
     */
    data class Records(
        var id: String = "",
        var title: String = "",
        var userIco: String = "",
        var tagName: String = "",
        var typeId: String = "",
        var amount: String = "0",
        var completeCount: String = "0",
        var remainderCount: String = "0"
    ) : Serializable
}
