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
     * and what the user earned today and holds. cash_bonus: the user holds cash; has_tomorrow_cash: the
     * double card was taken (its video grows tomorrow's amount); task_auto_get: the pre-tasks are under
     * way (some done, some left), so the next one is offered at once.
     */
    fun cashSkinIndex(call: Call): Reply = withUser(call) { user ->
        val waits = JsonArray()
        var allDone = true
        var anyDone = false
        for (t in call.state.data.array("cash_tasks")) {
            val o = t.asJsonObject.deepCopy()
            val done = "cash:" + o.get("id").asString in user.completedTasks
            allDone = allDone && done
            anyDone = anyDone || done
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
            addProperty("cash_bonus", user.cashCents > 0)
            addProperty("has_tomorrow_cash", cardTaken)
            addProperty("task_auto_get", anyDone && !allDone)
        })
    }

    /**
     * SkinCpaTaskData: the trial task after the ones the user claimed a skin award for today (the
     * list starts over once each was offered); an empty task (no package name) when the list is empty.
     */
    fun virtualTask(call: Call): Reply = withUser(call) { user ->
        val tasks = call.state.data.array("skin_cpa_tasks")
        val task = if (tasks.size() == 0) JsonObject() else tasks[call.state.dailyCount(user, "skin") % tasks.size()].asJsonObject
        okBus(JsonObject().apply { add("task", task) })
    }
}
