package com.zaltavia.module_mine.data

/**
 * The coin exchange (`busData` of its info and exchange requests): the user's coins and cash
 * after it, the rate (coins per yuan) and, after an exchange, the cash it gave.
 */
class ExchangeCoinsData(
    var coin_balance: String = "",
    var balance: String = "",
    var rate: Int = 0,
    var cash: String = ""
)
