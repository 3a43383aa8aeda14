// Stands in for the app's backend servers: the lucky-bag endpoints (/fudai/show, /fudai/upload,
// /fudai/complete). The bags come from the data file's luck_bags, in order; a user opens them one
// after another: the first bag not claimed is in progress, later ones are locked. A bag can be
// claimed once every one of its rules was reported done (/fudai/upload), and pays its amount in cash.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object LuckBagRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/fudai/show" to ::show,
        "/fudai/upload" to ::upload,
        "/fudai/complete" to ::complete,
    )

    private fun bags(call: Call): List<JsonObject> = call.state.data.array("luck_bags").map { it.asJsonObject }

    private fun claimedKey(bagId: String) = "luck_bag:$bagId"

    private fun ruleKey(ruleId: Int) = "luck_bag_rule:$ruleId"

    private fun claimed(user: ServerState.User, bag: JsonObject) =
        user.completedTasks.contains(claimedKey(bag.get("bag_id").asString))

    private fun rulesDone(user: ServerState.User, bag: JsonObject) =
        bag.getAsJsonArray("rules").all { user.completedTasks.contains(ruleKey(it.asJsonObject.get("rule_id").asInt)) }

    /** Index of the bag in progress: the first one not claimed (the number of bags when all are claimed). */
    private fun currentStep(user: ServerState.User, bags: List<JsonObject>): Int =
        bags.indexOfFirst { !claimed(user, it) }.let { if (it < 0) bags.size else it }

    /** The bags with the user's progress (LuckBagData), and complete_all / new_complete_all for the home floats. */
    fun show(call: Call): Reply = withUser(call) { user ->
        val bags = bags(call)
        val step = currentStep(user, bags)
        val steps = JsonArray()
        var max = 0.0
        bags.forEachIndexed { i, bag ->
            val range = bag.getAsJsonArray("range")
            max = maxOf(max, range[1].asDouble)
            val rules = JsonArray()
            for (r in bag.getAsJsonArray("rules")) {
                val rule = r.asJsonObject.deepCopy()
                rule.addProperty("has_complete", user.completedTasks.contains(ruleKey(rule.get("rule_id").asInt)))
                rules.add(rule)
            }
            val status = when {
                i < step -> 1
                i == step -> 2
                else -> 3
            }
            steps.add(JsonObject().apply {
                addProperty("bag_id", bag.get("bag_id").asString)
                addProperty("name", bag.get("name").asString)
                addProperty("amount", bag.get("amount").asString)
                add("range", range)
                add("rules", rules)
                addProperty("can_show_rules", status != 3)
                addProperty("status", status)
                addProperty("can_complete", status == 2 && rulesDone(user, bag))
            })
        }
        val all = bags.isNotEmpty() && step == bags.size
        okBus(JsonObject().apply {
            addProperty("max_amount", if (max == Math.floor(max)) max.toLong().toString() else max.toString())
            addProperty("complete_step", step)
            addProperty("complete_all", all)
            addProperty("new_complete_all", all)
            add("steps", steps)
        })
    }

    /** Records one rule (rule_id) as done for the user. */
    fun upload(call: Call): Reply = withUser(call) { user ->
        val ruleId = call.int("rule_id") ?: return@withUser fail(400, "rule_id required")
        synchronized(call.state) { user.completedTasks.add(ruleKey(ruleId)) }
        ok(JsonObject())
    }

    /** Claims the bag bag_id: only the bag in progress with every rule done; pays its amount in cash. */
    fun complete(call: Call): Reply = withUser(call) { user ->
        val bags = bags(call)
        val step = currentStep(user, bags)
        val bag = bags.getOrNull(step)
        if (bag == null || bag.get("bag_id").asString != call.str("bag_id")) return@withUser fail(400, "bag not in progress")
        if (!rulesDone(user, bag)) return@withUser fail(400, "rules not done")
        val cents = Math.round(bag.get("amount").asString.toDouble() * 100)
        call.state.completeTask(user, claimedKey(bag.get("bag_id").asString), cents)
        okBus(JsonObject())
    }
}
