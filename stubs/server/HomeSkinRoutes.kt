// Stands in for the app server's skin home calls: the cash index (CommonService.getCashSkinIndex) with the
// skin home's pre-tasks, double card and amounts of the user, and the CPA trial task
// (CommonService.getVirtualTask) a skin home's menu entry offers, from the data file's "skin_cpa_tasks" entry.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import zaltavia.server.ServerState.Companion.yuan

object HomeSkinRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/yw/cashSkinIndex" to ::cashSkinIndex,
        "/skin/virtualTask" to ::virtualTask,
    )

    /**
     * YwCashSkinIndexData of the user: the pre-tasks (the data file's cash tasks, each completed once the
     * user finished it; complete when all are), the double card with its amount and whether it was taken,
     * and what the user earned today and holds.
     */
    fun cashSkinIndex(call: Call): Reply = withUser(call) { user ->
        val waits = JsonArray()
        var allDone = true
        for (t in call.state.data.array("cash_tasks")) {
            val o = t.asJsonObject.deepCopy()
            val done = "cash:" + o.get("id").asString in user.completedTasks
            allDone = allDone && done
            o.addProperty("is_completed", done)
            waits.add(o)
        }
        val card = call.state.data.obj("double_card")
        val cardTaken = "cash:double" in user.completedTasks
        okBus(JsonObject().apply {
            add("pre_tasks", JsonObject().apply {
                addProperty("complete", allDone)
                add("wait_get", waits)
            })
            addProperty("double_card_amount", card.get("amount").asString)
            add("double_card_get", JsonObject().apply {
                addProperty("id", card.get("id").asInt.toString())
                addProperty("amount", if (cardTaken) "0" else card.get("amount").asString)
            })
            addProperty("today_task_amount", yuan(user.earnedCents[call.state.today()] ?: 0))
            addProperty("already_cash", yuan(user.cashCents))
            addProperty("cash_bonus", false)
            addProperty("has_tomorrow_cash", false)
            addProperty("task_auto_get", false)
        })
    }

    /**
     * SkinCpaTaskData: the first CPA trial task the user was not paid for yet; an empty task (no
     * package name) once every one is done.
     */
    fun virtualTask(call: Call): Reply = withUser(call) { user ->
        val task = call.state.data.array("skin_cpa_tasks").map { it.asJsonObject }
            .firstOrNull { "cpa:" + it.get("id").asInt !in user.completedTasks } ?: JsonObject()
        okBus(JsonObject().apply { add("task", task) })
    }
}
