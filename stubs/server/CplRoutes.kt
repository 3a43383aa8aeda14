// Stands in for the CPL (game) tasks of the task platform (app.task.api.ApiConfig.getCplTaskDetailsUrl): a
// task's details from the "cpl_tasks" of stubs/server/data.json, with the game's publishing facts
// (game_info) that ZbSdk.openCplTaskDetails shows in CplInformationDialog.
package zaltavia.server

import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok

object CplRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/cpl/task/detail/" to ::details,
    )

    /** The CPL task /api/cpl/task/detail/<id> (CplTaskDetailsImpl reads its game_info); 404 when the data file has no such task. */
    fun details(call: Call): Reply {
        val id = call.path.substringAfterLast('/')
        val t = call.state.data.array("cpl_tasks").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
            ?: return fail(404, "task not found")
        return ok(t)
    }
}
