package com.zaltavia.module_earn_health.data

/** The answer to a health report (game/healthy): coin_status -3 once today's reports are used up, -1 unconfigured, else paid with the coins paid. */
data class ReportHealthData(val busData: BusData) {
    data class BusData(val coin_status: Int, val coin: Long)
}
