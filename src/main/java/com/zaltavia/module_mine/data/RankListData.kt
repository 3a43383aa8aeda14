package com.zaltavia.module_mine.data

/**
 * The coin rank (`busData` of the rank request): the leading users by coins, each with its place,
 * and the caller's own place and coins.
 */
class RankListData(
    var list: MutableList<Item> = ArrayList(),
    var my_rank: Int = 0,
    var my_coins: String = ""
) {
    class Item(
        var rank: Int = 0,
        var nickname: String = "",
        var headimgurl: String = "",
        var coins: String = ""
    )
}
