package com.zaltavia.module_earn_health.data

/** The user's health task today (game/healthyView): reports made, the daily limit, coins per report and the coin balance. */
data class HealthViewData(val busData: BusData) {
    data class BusData(val count: Int, val limit: Int, val coin: Int, val coin_balance: Long)
}
