// Stands in for the app server's skin-home CPA trial task (CommonService.getVirtualTask): the trial task
// a skin home's menu entry offers, from the data file's "skin_cpa_tasks" entry.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object HomeSkinRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/skin/virtualTask" to ::virtualTask,
    )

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
