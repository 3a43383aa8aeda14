// Stands in for the CPA (install and try) tasks of the task platform (app.task.api.ApiConfig): a task's
// details from the "cpa_tasks" of stubs/server/data.json with the user's task (order) of it (taking one
// goes through ZbRoutes' /api/task/apply/), the proof of a taken task (answers to its questions and the
// information it collects), which puts the order in review, and giving up a taken task (/api/task/<id>,
// the give-up of the platform's detail screens).
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import java.util.WeakHashMap

object CpaRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/cpa/task/detail/" to ::details,
        "/api/cpa/task/paid_detail/" to ::details,
        "/api/cpa/task/proof" to ::proof,
        "/api/task/" to ::giveUp,
    )

    /** A given-up order: its user and task, so a screen that still names it finds the task. */
    private class GivenUp(val userId: Long, val taskId: String)

    private val givenUp = WeakHashMap<ServerState, MutableMap<String, GivenUp>>()

    @Synchronized
    private fun givenUp(state: ServerState): MutableMap<String, GivenUp> = givenUp.getOrPut(state) { HashMap() }

    private fun tasks(call: Call): List<JsonObject> = call.state.data.array("cpa_tasks").map { it.asJsonObject }

    private fun task(call: Call, id: String): JsonObject? = tasks(call).firstOrNull { it.get("id").asString == id }

    private fun isCpa(call: Call, taskId: String): Boolean = task(call, taskId) != null

    /**
     * A CPA task's details (CpaTaskDetailsData), by task id or by the id of the user's order of it. The
     * step status is the user's latest order of it: "2" taken (with the seconds left, 0 once timed
     * out), "5" in review, "4" done; with none (or a rejected one) "1", or "3" when no places are left.
     * doing_id and doing_count_down name another CPA task the user holds within its time.
     */
    fun details(call: Call): Reply {
        val user = ZbRoutes.user(call) ?: return fail(401, "token invalid")
        val id = call.path.substringAfterLast('/')
        val store = ZbRoutes.store(call.state)
        val named = synchronized(store) { store.orders.firstOrNull { it.id == id && it.userId == user.id } }
        val taskId = named?.taskId ?: givenUp(call.state)[id]?.takeIf { it.userId == user.id }?.taskId ?: id
        val t = task(call, taskId) ?: return fail(404, "task not found")
        val now = ZbRoutes.now()
        val (order, doing) = synchronized(store) {
            (named ?: store.orders.lastOrNull { it.userId == user.id && it.taskId == taskId }) to
                store.orders.lastOrNull {
                    it.userId == user.id && it.taskId != taskId && it.status == ZbRoutes.TAKEN && it.deadline > now && isCpa(call, it.taskId)
                }
        }
        val left = t.get("balance_count").asString.toInt() - (store.taken[taskId] ?: 0)
        val status = when (order?.status) {
            ZbRoutes.TAKEN -> "2"
            ZbRoutes.IN_REVIEW -> "5"
            ZbRoutes.DONE -> "4"
            else -> if (left > 0) "1" else "3"
        }
        val inHand = order?.takeIf { status == "2" || status == "5" || status == "4" }
        return ok(JsonObject().apply {
            for (key in listOf("id", "title", "head_img", "download_type", "type_url", "app_package_name")) add(key, t.get(key))
            add("steps", t.get("steps"))
            addProperty("step_status", status)
            addProperty("countDown", if (status == "2") (order!!.deadline - now).coerceAtLeast(0) else 0)
            addProperty("userTaskId", inHand?.id ?: "")
            addProperty("doing_id", doing?.id ?: "0")
            addProperty("doing_count_down", doing?.let { it.deadline - now } ?: 0)
            add("task_info", JsonObject().apply {
                for (key in listOf("price", "task_type", "task_no", "task_introduce", "task_steps", "play_time")) add(key, t.get(key))
                addProperty("is_coin", t.get("is_coin").asInt == 1)
                add("validate_steps", steps(t, "validate_steps", inHand))
                add("collect_info", steps(t, "collect_info", inHand))
            })
        })
    }

    /** A task's steps as the screen reads them (TaskValidateSteps): the right answer stays here; the answer is the user's sent one. */
    private fun steps(t: JsonObject, key: String, order: ZbRoutes.Order?): JsonArray = JsonArray().apply {
        t.getAsJsonArray(key).forEachIndexed { i, s ->
            add(s.asJsonObject.deepCopy().apply {
                remove("right")
                addProperty("answer", order?.answers?.get("$key/$i") ?: "")
            })
        }
    }

    /**
     * The proof of a taken order: {user_task_id, validate_steps: [{answer}], collect_info: [{answer}]},
     * in the task's step order. Every step needs an answer and a question's must be its right one; the
     * order then goes to review and the answer is when the review ends (seconds since 1970).
     */
    fun proof(call: Call): Reply {
        val user = ZbRoutes.user(call) ?: return fail(401, "token invalid")
        val store = ZbRoutes.store(call.state)
        val order = synchronized(store) { store.orders.firstOrNull { it.id == call.str("user_task_id") && it.userId == user.id } }
            ?: return fail(404, "order not found")
        val t = task(call, order.taskId) ?: return fail(404, "task not found")
        if (order.status != ZbRoutes.TAKEN || order.deadline <= ZbRoutes.now()) return fail(409, "任务当前不能提交")
        val answers = LinkedHashMap<String, String>()
        for (key in listOf("validate_steps", "collect_info")) {
            val sent = call.body.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
            for ((i, step) in t.getAsJsonArray(key).map { it.asJsonObject }.withIndex()) {
                val answer = sent.getOrNull(i)?.get("answer")?.asString?.trim()
                if (answer.isNullOrEmpty()) return fail(422, "请完成：" + step.get("text").asString)
                if (step.has("right") && step.get("right").asString != answer) return fail(422, "答案错误")
                answers["$key/$i"] = answer
            }
        }
        val seconds = call.state.data.obj("zb_settings").get("audit_seconds").asLong
        synchronized(store) {
            order.answers.clear()
            order.answers.putAll(answers)
            order.status = ZbRoutes.IN_REVIEW
            order.history += Triple(ZbRoutes.now(), ZbRoutes.SUBMIT, "")
            order.auditEnd = ZbRoutes.now() + seconds
        }
        return ok(JsonPrimitive(order.auditEnd.toString()))
    }

    /** Gives up the user's taken order /api/task/<order id>: its place goes back to the task. Giving up a given-up order again is a no-op. */
    fun giveUp(call: Call): Reply {
        val user = ZbRoutes.user(call) ?: return fail(401, "token invalid")
        val id = call.path.substringAfterLast('/')
        val store = ZbRoutes.store(call.state)
        if (givenUp(call.state)[id]?.userId == user.id) return ok(JsonPrimitive(id))
        synchronized(store) {
            val order = store.orders.firstOrNull { it.id == id && it.userId == user.id } ?: return fail(404, "order not found")
            if (order.status != ZbRoutes.TAKEN) return fail(409, "任务当前不能放弃")
            store.orders.remove(order)
            store.taken[order.taskId] = (store.taken[order.taskId] ?: 1) - 1
            givenUp(call.state)[id] = GivenUp(user.id, order.taskId)
        }
        return ok(JsonPrimitive(id))
    }
}
