// Stands in for the crowdsourcing homes' own call on the crowdsourcing host
// (zhongbao.user.api.backend.example) for the recommended (bidding) tasks: the platform's tasks (ZbRoutes)
// with the places left.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok

object ZbHomeRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/user/bidding/tasks" to ::bidding,
    )

    /** The recommended tasks: the first of the platform's tasks, as ZbTaskInfoData.Data, with the places left. */
    fun bidding(call: Call): Reply {
        val store = ZbRoutes.store(call.state)
        val vip = ZbRoutes.user(call)?.let { ZbRoutes.isVip(call.state, it) } ?: false
        return ok(JsonArray().apply {
            call.state.data.array("zb_tasks").map { it.asJsonObject }.take(3).forEach { t ->
                val id = t.get("id").asString
                add(JsonObject().apply {
                    for (key in listOf("id", "title", "head_img", "type_name", "app_name", "duration", "vip_price")) add(key, t.get(key))
                    addProperty("no_vip_price", t.get("price").asString)
                    addProperty("balance_count", (t.get("balance_count").asString.toInt() - (store.taken[id] ?: 0)).toString())
                    addProperty("is_vip", vip)
                    addProperty("employer_is_vip", false)
                })
            }
        })
    }
}
