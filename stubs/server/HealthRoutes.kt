// Stands in for the app's backend server (user.api.example) for the earn-health game of
// earn.health.api.HealthService: the user's health task view and the health report, which pays
// the "health" award of stubs/server/data.json within its daily limit.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object HealthRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/game/healthyView" to ::healthView,
        "/game/healthy" to ::report,
    )

    /** HealthViewData.busData: today's reports and their limit, the coins a report pays, the user's coins. */
    fun healthView(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply {
            addProperty("count", call.state.dailyCount(user, "health"))
            addProperty("limit", call.state.data.dailyLimit("health"))
            addProperty("coin", call.state.data.awardCoins("health") ?: 0)
            addProperty("coin_balance", user.coins)
        })
    }

    /** ReportHealthData.busData: coin_status 1 with the coins paid, -3 once today's limit is reached. */
    fun report(call: Call): Reply = AwardRoutes.award(call, "health")
}
