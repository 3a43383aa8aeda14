// Stands in for the crowdsourcing platform's employer side (zhongbao host): which users are employers
// (users_employer_id of the zb login) and an employer's own tasks of "zb_tasks" in stubs/server/data.json,
// in the three lists of the employer's store: on offer with places left (/task/list), with orders
// waiting for the employer's review (/task/list/page), and without places left (/task/list/extra).
// The user is the one whose zb session token comes as the "authorization" header.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.raw
import java.util.WeakHashMap

object ZbStoreRoutes {

    const val PAGE_SIZE = 10

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/task/list" to { c -> list(c) { _, left, inReview -> left > 0 && !inReview } },
        "/task/list/page" to { c -> list(c) { _, _, inReview -> inReview } },
        "/task/list/extra" to { c -> list(c) { _, left, inReview -> left <= 0 && !inReview } },
    )

    private val employers = WeakHashMap<ServerState, HashMap<Long, String>>()

    /** Makes [user] the employer [employerId] (an employer_id of the data file's tasks). */
    @JvmStatic
    @Synchronized
    fun makeEmployer(state: ServerState, user: ServerState.User, employerId: String) {
        employers.getOrPut(state) { HashMap() }[user.id] = employerId
    }

    /** The employer id of [user], or null when the user publishes no tasks. */
    @JvmStatic
    @Synchronized
    fun employerId(state: ServerState, user: ServerState.User): String? = employers[state]?.get(user.id)

    private fun list(call: Call, keep: (JsonObject, Int, Boolean) -> Boolean): Reply {
        val user = call.state.userByToken(call.header("authorization")) ?: call.user
            ?: return fail(401, "token invalid")
        val employer = employerId(call.state, user)
        val store = ZbRoutes.store(call.state)
        val mine = synchronized(call.state) {
            call.state.data.array("zb_tasks").map { it.asJsonObject }
                .filter { employer != null && it.get("employer_id").asString == employer }
                .filter { t ->
                    val id = t.get("id").asString
                    val left = t.get("balance_count").asString.toInt() - (store.taken[id] ?: 0)
                    keep(t, left, store.orders.any { it.taskId == id && it.status == ZbRoutes.IN_REVIEW })
                }
        }
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val items = JsonArray()
        mine.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { t ->
            items.add(JsonObject().apply {
                for (key in listOf("id", "task_no", "title", "head_img", "type_name", "price")) add(key, t.get(key))
                addProperty("balance_count", (t.get("balance_count").asString.toInt() - (store.taken[t.get("id").asString] ?: 0)).toString())
            })
        }
        return raw(JsonObject().apply {
            addProperty("currentPage", page)
            add("data", items)
        })
    }
}
