// Stands in for the crowdsourcing homes' own calls on the crowdsourcing host
// (zhongbao.user.api.backend.example): the apply status of the task the user holds, read from the
// orders of the task platform (ZbRoutes) that the user took and has not yet submitted.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok

object ZbHomeRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/task/apply_status_task" to ::applyStatus,
    )

    private fun now(): Long = System.currentTimeMillis() / 1000

    /**
     * {has, task_id, price, is_coin, count_down}: the user's latest order that is taken and still within
     * its time to submit, with its task's price and the seconds left; has false when there is none.
     */
    fun applyStatus(call: Call): Reply {
        val user = call.state.userByToken(call.header("authorization")) ?: call.user
        val order = user?.let { u ->
            ZbRoutes.store(call.state).orders.lastOrNull { it.userId == u.id && it.status == ZbRoutes.TAKEN && it.deadline > now() }
        }
        val task = order?.let { o -> call.state.data.array("zb_tasks").map { it.asJsonObject }.firstOrNull { it.get("id").asString == o.taskId } }
        return ok(JsonObject().apply {
            addProperty("has", order != null && task != null)
            addProperty("task_id", order?.taskId ?: "")
            addProperty("price", task?.get("price")?.asString ?: "")
            addProperty("is_coin", task?.get("is_coin")?.asInt ?: 0)
            addProperty("count_down", if (order != null) order.deadline - now() else 0)
        })
    }
}
