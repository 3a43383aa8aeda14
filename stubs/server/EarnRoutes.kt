// Stands in for the app's backend servers: the endpoints of the earn screens of the mine module that no
// other routes file serves (the answer user's coins and show rules of the coin-withdraw page), computed
// from ServerState and the data file.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object EarnRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/answer/userInfo" to ::answerUserInfo,
    )

    /**
     * The answer user (AnswerUserInfoData): the coin balance, its worth in yuan at the withdraw rate,
     * the cash balance and the data file's show rules (answer_show_rule).
     */
    fun answerUserInfo(call: Call): Reply = withUser(call) { user ->
        val perYuan = call.state.data.obj("withdraw").get("coins_per_yuan").asLong
        okBus(JsonObject().apply {
            addProperty("coin", user.coins.toString())
            addProperty("coin_cash", ServerState.yuan(user.coins * 100 / perYuan))
            addProperty("balance", ServerState.yuan(user.cashCents))
            add("showRule", call.state.data.obj("answer_show_rule"))
        })
    }
}
