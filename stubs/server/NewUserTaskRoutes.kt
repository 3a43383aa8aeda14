// Stands in for the app's backend servers: the phone-earn home's new-user tasks (makeMoneyNewUserTask/View and
// /completeStep), from the data file's new_user_task. The View answer carries the home's scrolling message, notice,
// tabs and shortcuts, and the three task modules with each step's state for the user: a step is complete once it
// was paid; a counting step (one with a total) shows how many of what it names (counts) the user has done and can
// be claimed when that reaches its total. completeStep pays a step's price in cash, once, and no counting step before.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.envelope
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import java.math.BigDecimal

object NewUserTaskRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/makeMoneyNewUserTask/View" to ::view,
        "/makeMoneyNewUserTask/completeStep" to ::completeStep,
    )

    private const val STEP_KEY = "new_user_step:"

    private fun config(call: Call): JsonObject = call.state.data.obj("new_user_task")

    private fun allSteps(call: Call): List<JsonObject> =
        config(call).getAsJsonArray("modules").flatMap { it.asJsonObject.getAsJsonArray("steps").map { s -> s.asJsonObject } }

    private fun paid(user: ServerState.User, stepId: String) = user.completedTasks.contains(STEP_KEY + stepId)

    /**
     * What the user has done of what a counting [step] names (its counts): "zb" the user's passed crowdsourcing
     * orders, "task" the task-wall tasks the user finished.
     */
    private fun tasksDone(call: Call, user: ServerState.User, step: JsonObject): Int = when (step.get("counts")?.asString) {
        "zb" -> ZbRoutes.store(call.state).orders.count { it.userId == user.id && it.status == ZbRoutes.DONE }
        "task" -> call.state.finishedTasks(user.id.toString()).size
        else -> 0
    }

    private fun cents(price: String): Long = BigDecimal(price).movePointRight(2).toLong()

    /** The step as the app's Step reads it, with the user's progress, can_complete and has_complete. */
    private fun stepJson(call: Call, user: ServerState.User, step: JsonObject): JsonObject = step.deepCopy().apply {
        val id = get("step_id").asString
        val total = remove("total")?.asInt ?: 0
        remove("counts")
        if (total > 0) {
            val done = minOf(tasksDone(call, user, step), total)
            addProperty("progress", "$done/$total")
            addProperty("can_complete", done >= total)
        } else {
            addProperty("progress", "")
            addProperty("can_complete", false)
        }
        addProperty("has_complete", paid(user, id))
        addProperty("show", true)
        for (key in listOf("wechat_url", "jump_value", "prompt")) if (!has(key)) addProperty(key, "")
        if (!has("time_duration")) addProperty("time_duration", 0)
        if (!has("tags")) add("tags", JsonArray())
    }

    /** ShouZhuanHomeData: msg, horn_status, horn_msg, unlimited, jumpRes and modules (module1..3). */
    fun view(call: Call): Reply = withUser(call) { user ->
        val config = config(call)
        val modules = JsonObject()
        config.getAsJsonArray("modules").forEachIndexed { i, m ->
            val module = m.asJsonObject
            val steps = JsonArray()
            module.getAsJsonArray("steps").forEach { steps.add(stepJson(call, user, it.asJsonObject)) }
            val open = steps.any { !it.asJsonObject.get("has_complete").asBoolean }
            modules.add("module${i + 1}", JsonObject().apply {
                addProperty("title", module.get("title").asString)
                add("steps", steps)
                // The stand-in serves no new-user withdrawal, so no module has been withdrawn.
                addProperty("has_withdraw", false)
                // A module with steps left to do is shown open.
                addProperty("show", open)
                addProperty("amount", module.get("amount").asString)
            })
        }
        okBus(JsonObject().apply {
            add("msg", config.get("msg"))
            add("modules", modules)
            addProperty("horn_status", config.get("horn_status").asString)
            addProperty("horn_msg", config.get("horn_msg").asString)
            add("unlimited", config.get("unlimited"))
            add("jumpRes", config.get("jumpRes"))
        })
    }

    /** Pays the step step_id once; a counting step only when its count is reached. */
    fun completeStep(call: Call): Reply = withUser(call) { user ->
        val id = call.str("step_id") ?: return@withUser fail(400, "step_id missing")
        val step = allSteps(call).firstOrNull { it.get("step_id").asString == id }
            ?: return@withUser fail(404, "no step $id")
        val total = step.get("total")?.asInt ?: 0
        if (total > 0 && tasksDone(call, user, step) < total) return@withUser fail(403, "未完成")
        if (!call.state.completeTask(user, STEP_KEY + id, cents(step.get("price").asString))) {
            return@withUser fail(409, "已领取")
        }
        Reply(200, envelope(200, "领取成功", com.google.gson.JsonNull.INSTANCE))
    }
}
