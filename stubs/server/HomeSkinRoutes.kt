// Stands in for the app server's skin-home menu endpoints (CommonService/AppApi getSkinCaipuList,
// getVirtualTask): the recipe list a menu entry opens and the CPA trial task it offers, from the data
// file's "skin_recipes" and "skin_cpa_tasks" entries.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object HomeSkinRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/skin/caipu/list" to ::recipes,
        "/skin/virtualTask" to ::virtualTask,
    )

    /**
     * CategoryData: one page of the recipes whose title or classify holds the keyword (all when none is
     * sent); page_size 0 or absent gives the rest of the list from that page on.
     */
    fun recipes(call: Call): Reply {
        val keyword = call.str("keyword") ?: ""
        val all = call.state.data.array("skin_recipes").map { it.asJsonObject }.filter {
            keyword.isEmpty() || it.get("title").asString.contains(keyword) || it.get("contentFoodClassify").asString.contains(keyword)
        }
        val size = call.int("page_size") ?: 0
        val page = maxOf(1, call.int("page") ?: 1)
        val from = if (size > 0) (page - 1) * size else 0
        val items = all.drop(from).let { if (size > 0) it.take(size) else it }
        return ok(JsonObject().apply { add("busData", JsonArray().apply { items.forEach { add(it) } }) })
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
