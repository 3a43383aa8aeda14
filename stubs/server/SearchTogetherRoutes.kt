// Stands in for the app's backend servers (zhongbao.user.api and user.api of app.api.AppApi) for the
// search-together task lists of the lorrorix homes: the installed-apps report, the task platform's
// ASO, CPA and CPL tasks as search task pages (the task the user has taken, their header,
// comes from the apply status), and whether new Moku tasks came in;
// and for the task platform's check of the installed apps (app.task.api.ApiConfig.getCheckAppUrl).
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.withUser
import java.util.WeakHashMap

object SearchTogetherRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/user/initApp" to ::putApps,
        "/task/apply_status_task" to ::applyStatus,
        "/task/aso_up_list/v4" to ::searchTasks,
        "/cpaCpl/Order/hasNewMoguTask" to ::newMoguTask,
        "/api/risk/check_app" to ::checkApps,
    )

    private const val PAGE_SIZE = 10

    /** Per server state, the number of task-wall tasks each user was last told about. */
    private val seenTasks = WeakHashMap<ServerState, HashMap<Long, Int>>()

    private fun tasks(call: Call): List<JsonObject> = call.state.data.array("tasks").map { it.asJsonObject }

    /** The installed apps the app reports (ZbPutAppsReq): answers how many package names it received. */
    fun putApps(call: Call): Reply = withUser(call) { _ ->
        val apps = call.body.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray ?: JsonArray()
        ok(JsonObject().apply { addProperty("count", apps.size()) })
    }

    private fun now(): Long = System.currentTimeMillis() / 1000

    /**
     * ZbTaskApplyStatusData: the task of the user's latest crowdsourcing order that is taken and still within
     * its time ("" when none), whether there is one, its price (in coins when is_coin is 1) and the seconds left.
     */
    fun applyStatus(call: Call): Reply = withUser(call) { user ->
        val order = ZbRoutes.store(call.state).orders.lastOrNull { it.userId == user.id && it.status == ZbRoutes.TAKEN && it.deadline > now() }
        val task = order?.let { o -> call.state.data.array("zb_tasks").map { it.asJsonObject }.firstOrNull { it.get("id").asString == o.taskId } }
        ok(JsonObject().apply {
            addProperty("task_id", order?.taskId ?: "")
            addProperty("has", order != null && task != null)
            addProperty("price", task?.get("price")?.asString ?: "")
            addProperty("is_coin", task?.get("is_coin")?.asInt ?: 0)
            addProperty("count_down", if (order != null) order.deadline - now() else 0)
        })
    }

    /**
     * ZbASOTaskInfoData: the page the request asks for (page from 1, ten a page) of the task platform's
     * tasks as search tasks: the data file's aso_tasks as type 2 (ASO), cpa_tasks as type 3 (CPA) and
     * cpl_tasks as type 4 (CPL, a game), each with the places left (its count less the orders taken), its
     * price and its app's name (none for a CPA task); totalPage and currentPage.
     */
    fun searchTasks(call: Call): Reply = withUser(call) { _ ->
        val all = listOf("aso_tasks" to 2, "cpa_tasks" to 3, "cpl_tasks" to 4)
            .flatMap { (key, type) -> call.state.data.array(key).map { it.asJsonObject to type } }
        val taken = ZbRoutes.store(call.state).taken
        val total = if (all.isEmpty()) 1 else (all.size + PAGE_SIZE - 1) / PAGE_SIZE
        val page = (call.int("page") ?: 1).coerceIn(1, total)
        val rows = JsonArray()
        all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { (t, type) ->
            val id = t.get("id").asString
            rows.add(JsonObject().apply {
                addProperty("type", type)
                addProperty("id", id)
                addProperty("title", t.get("title").asString)
                addProperty("icon", t.get("head_img").asString)
                addProperty("market_name", t.get("app_name")?.asString ?: "")
                addProperty("balance_count", (t.get("balance_count").asInt - (taken[id] ?: 0)).toString())
                addProperty("price", t.get("price").asString)
                addProperty("keepaliveId", "0")
                addProperty("keepaliveIcon", "")
            })
        }
        ok(JsonObject().apply {
            addProperty("totalPage", total)
            addProperty("currentPage", page)
            add("data", rows)
        })
    }

    /** ExistMoguExchangeData: exist true when the task wall holds more tasks than the user was last told of. */
    fun newMoguTask(call: Call): Reply = withUser(call) { user ->
        val count = tasks(call).size
        val seen = synchronized(seenTasks) { seenTasks.getOrPut(call.state) { HashMap() } }
        val exist = synchronized(seen) {
            val before = seen.put(user.id, count)
            before != null && count > before
        }
        ok(JsonObject().apply { addProperty("exist", exist) })
    }

    /**
     * CheckAppData: pass false, with the app's name, when one of the installed app names the request
     * sends (app_names, comma-separated) is in the data file's risk_apps; else pass true.
     */
    fun checkApps(call: Call): Reply {
        val names = call.str("app_names").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val risky = call.state.data.array("risk_apps").map { it.asString }
        val found = names.firstOrNull { it in risky }
        return ok(JsonObject().apply {
            addProperty("pass", found == null)
            addProperty("name", found ?: "")
            addProperty("package_name", "")
        })
    }
}
