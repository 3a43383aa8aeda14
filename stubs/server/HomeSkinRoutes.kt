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
     * SkinCpaTaskData: the first CPA trial task the user was not paid for yet; an empty task (no
     * package name) once every one is done.
     */
    fun virtualTask(call: Call): Reply = withUser(call) { user ->
        val task = call.state.data.array("skin_cpa_tasks").map { it.asJsonObject }
            .firstOrNull { "cpa:" + it.get("id").asInt !in user.completedTasks } ?: JsonObject()
        okBus(JsonObject().apply { add("task", task) })
    }
}
