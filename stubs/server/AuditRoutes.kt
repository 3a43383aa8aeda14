// Stands in for the backend servers behind the lorrorix homes' audit-status dialog
// (AuditStatusNewDialog, app.api.AppApi): the user's crowdsourcing orders of ASO tasks by state
// (task_list/v4), the Mtzd mission records (myRecordList), and the Mogu, Yuwan and Aiyingli order
// lists by audit tab. Each answers from the stand-in's state: the crowdsourcing orders ZbRoutes
// keeps, the task-wall tasks the user holds or was paid for, and the Aiyingli task the user's token
// holds. The stand-in keeps no Mogu or Yuwan orders, so their lists hold none.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.raw
import zaltavia.server.BackendServer.withUser

object AuditRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/task/task_list/v4" to ::zbAsoOrders,
        "/order/api/mission/mission-record/myRecordList" to ::mtzdRecords,
        "/cpaCpl/Order/mogu" to { c -> noOrders(c) },
        "/cpaCpl/Order/yuwan" to { c -> noOrders(c) },
        "/cpaCpl/Order/aiYingLi" to ::aylOrders,
    )

    private const val PAGE_SIZE = 10

    /** Mtzd record states: 1 taken, 3 passed (the dialog puts 1 and 2 under review, 3 passed, 4 rejected). */
    private const val MTZD_TAKEN = 1
    private const val MTZD_PASSED = 3

    private fun tasks(call: Call): List<JsonObject> = call.state.data.array("tasks").map { it.asJsonObject }

    /**
     * ZbASOTaskStatusInfoData: page `page` of the user's crowdsourcing orders in state `status`
     * (ZbRoutes' order states), each with its task's is_aso flag (the dialog keeps the ASO ones), as
     * {data, currentPage, totalPage}.
     */
    fun zbAsoOrders(call: Call): Reply {
        val user = call.state.userByToken(call.header("authorization")) ?: call.user ?: return fail(401, "token invalid")
        val status = call.str("status") ?: return fail(422, "status required")
        val zbTasks = call.state.data.array("zb_tasks").map { it.asJsonObject }.associateBy { it.get("id").asString }
        val orders = synchronized(ZbRoutes.store(call.state)) {
            ZbRoutes.store(call.state).orders.filter { it.userId == user.id && it.status == status }.reversed()
        }
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val total = (orders.size + PAGE_SIZE - 1) / PAGE_SIZE
        return raw(JsonObject().apply {
            addProperty("currentPage", page)
            addProperty("totalPage", total)
            add("data", JsonArray().apply {
                orders.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { o ->
                    val t = zbTasks[o.taskId] ?: JsonObject()
                    add(JsonObject().apply {
                        add("task", JsonObject().apply {
                            addProperty("is_aso", t.get("is_aso")?.asInt ?: 0)
                            addProperty("title", t.get("title")?.asString ?: "")
                        })
                        addProperty("head_img", t.get("head_img")?.asString ?: "")
                        addProperty("task_type_name", t.get("type_name")?.asString ?: "")
                        addProperty("user_amount", t.get("price")?.asString ?: "")
                        addProperty("fail_reason", o.reason)
                    })
                }
            })
        })
    }

    /**
     * MrzdMyListData: {code, result: {records}} with the task-wall tasks the user holds (taken) and
     * was paid for (passed), `size` records from page `current`.
     */
    fun mtzdRecords(call: Call): Reply {
        val user = mtzdUser(call) ?: return fail(401, "token invalid")
        val who = user.id.toString()
        val held = call.state.heldTasks(who)
        val finished = call.state.finishedTasks(who)
        val records = tasks(call).mapNotNull { t ->
            val id = t.get("id").asString
            val state = when (id) {
                in finished -> MTZD_PASSED
                in held -> MTZD_TAKEN
                else -> return@mapNotNull null
            }
            JsonObject().apply {
                addProperty("id", id)
                addProperty("submitStatus", state)
                addProperty("showName", t.get("title").asString)
                addProperty("iconUrl", t.get("icon").asString)
                addProperty("orderPrizePrice", t.get("amount").asString)
            }
        }
        val size = (call.int("size") ?: PAGE_SIZE).coerceAtLeast(1)
        val current = (call.int("current") ?: 1).coerceAtLeast(1)
        return raw(JsonObject().apply {
            addProperty("code", 200)
            add("result", JsonObject().apply {
                add("records", JsonArray().apply { records.drop((current - 1) * size).take(size).forEach { add(it) } })
            })
        })
    }

    /**
     * The user a Mtzd request names by its token: the Mtzd token of the user's id
     * (TaskRoutes.mtzdToken), or a session token.
     */
    private fun mtzdUser(call: Call): ServerState.User? {
        val token = call.header("token") ?: return null
        return call.state.users().firstOrNull { ServerState.sha256Hex("mtzd|${it.id}").substring(0, 32) == token } ?: call.user
    }

    /** The audit tab a list request asks for: "0" in review, "1" passed, "2" rejected. */
    private fun tab(call: Call): String? = call.str("status")?.takeIf { it in setOf("0", "1", "2") }

    /** A platform whose orders the stand-in does not keep: the empty list of the tab asked for. */
    private fun noOrders(call: Call): Reply = withUser(call) { _ ->
        if (tab(call) == null) fail(422, "status must be 0, 1 or 2") else okBus(JsonArray())
    }

    /**
     * AuditAylData: under review ("0"), the Aiyingli task the user's token holds (its title and
     * price); the stand-in keeps no Aiyingli review results, so "1" and "2" hold none.
     */
    fun aylOrders(call: Call): Reply = withUser(call) { user ->
        val tab = tab(call) ?: return@withUser fail(422, "status must be 0, 1 or 2")
        val held = synchronized(call.state) {
            call.state.partnerTokens[user.id.toString()]?.let { call.state.partnerHeld[it] }
        }
        okBus(JsonArray().apply {
            if (tab == "0" && held != null) add(JsonObject().apply {
                addProperty("title", held.get("appName").asString)
                addProperty("price", held.get("price").asString)
            })
        })
    }
}
