// Stands in for the app store search (ASO) tasks of the task platform (app.task.api.ApiConfig): a task's
// details from the "aso_tasks" of stubs/server/data.json with the user's order of it (taking one goes
// through ZbRoutes' /api/task/apply/), the unfinished-task banner, and the screenshot proof, which puts
// the order in review like ZbRoutes' submit and answers when the review ends.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok

object AsoRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/aso/task/detail/" to { c -> details(c, byOrder = false) },
        "/api/aso/task/status_detail/" to { c -> details(c, byOrder = true) },
        "/api/task/unfinished_tips" to ZbRoutes::reminder,
        "/api/cpl/task/proof" to ::proof,
    )

    private val statusNames = mapOf(ZbRoutes.TAKEN to "待提交", ZbRoutes.IN_REVIEW to "审核中", ZbRoutes.REJECTED to "未通过", ZbRoutes.DONE to "已完成")

    /**
     * An ASO task's details (AsoTaskDetailsData). By task id the state is the user's open order of it
     * ("1" taken, with the seconds left) or "5" (not taken); by order id it is that order's state.
     */
    fun details(call: Call, byOrder: Boolean): Reply {
        val user = ZbRoutes.user(call)
        val id = call.path.substringAfterLast('/')
        val orders = ZbRoutes.store(call.state).orders
        val order = if (byOrder) orders.firstOrNull { it.id == id && it.userId == user?.id } else user?.let { ZbRoutes.openOrder(call, it, id) }
        if (byOrder && order == null) return fail(404, "order not found")
        val t = ZbRoutes.task(call, order?.taskId ?: id)?.takeIf { it.has("task_steps") && it.get("task_steps").isJsonObject }
            ?: return fail(404, "task not found")
        val taken = ZbRoutes.store(call.state).taken[t.get("id").asString] ?: 0
        return ok(t.deepCopy().apply {
            addProperty("no_vip_price", t.get("price").asString)
            addProperty("more_price", "%.2f".format(t.get("vip_price").asString.toDouble() - t.get("price").asString.toDouble()))
            addProperty("balance_count", (t.get("balance_count").asString.toInt() - taken).toString())
            addProperty("complete_count", taken.toString())
            addProperty("is_vip", user != null && ZbRoutes.isVip(call.state, user))
            add("discuss", JsonArray())
            add("validate_steps", JsonArray().apply {
                t.getAsJsonArray("validate_steps").forEach { s ->
                    add(s.asJsonObject.deepCopy().apply {
                        addProperty("user_content", order?.answers?.get(get("id").asString + "/" + get("step").asString) ?: "")
                    })
                }
            })
            if (order == null) {
                addProperty("apply_task_status", "5")
                addProperty("user_task_id", "")
            } else {
                val now = ZbRoutes.now()
                addProperty("apply_task_status", order.status)
                addProperty("status_str", if (order.status == ZbRoutes.TAKEN && order.deadline <= now) "已超时" else statusNames[order.status])
                addProperty("count_down", if (order.status == ZbRoutes.TAKEN) (order.deadline - now).coerceAtLeast(0) else 0)
                addProperty("user_task_id", order.id)
            }
        })
    }

    /**
     * The screenshot proof of a taken order ({user_task_id, system_info, content}): the order goes to
     * review as ZbRoutes.submit does; the answer says when the review ends (validate_time2, in
     * milliseconds), that it is not passed at once (is_auto_pass "0"), and the task's price.
     */
    fun proof(call: Call): Reply {
        val reply = ZbRoutes.submit(call)
        if (reply.status != 200) return reply
        val order = ZbRoutes.store(call.state).orders.first { it.id == call.str("user_task_id") }
        return ok(JsonObject().apply {
            addProperty("validate_time2", (order.auditEnd * 1000).toString())
            addProperty("is_auto_pass", "0")
            addProperty("commit_time", (ZbRoutes.now() * 1000).toString())
            addProperty("amount", ZbRoutes.task(call, order.taskId)?.get("price")?.asString ?: "")
        })
    }
}
