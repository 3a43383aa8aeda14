// Stands in for the app's backend servers: the phone-earn home's config (config/makeMoney: the notice line, whether
// it shows, and the game entries with their pictures and jump ids), from the data file's make_money entry, for a
// signed-in user.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object MakeMoneyRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/config/makeMoney" to ::makeMoney,
    )

    /** ShouZhuanData: horn_msg, horn_status (1 shows the notice) and jumps (img, jump_id). */
    fun makeMoney(call: Call): Reply = withUser(call) { _ ->
        val config = call.state.data.obj("make_money")
        okBus(JsonObject().apply {
            addProperty("horn_msg", config.get("horn_msg")?.asString ?: "")
            addProperty("horn_status", config.get("horn_status")?.asInt ?: 0)
            add("jumps", call.state.data.array("make_money_jumps"))
        })
    }
}
