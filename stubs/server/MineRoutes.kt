// Stands in for the app's backend servers: the income detail of the Mine tab (the user's coin and
// cash records, a page at a time, newest first), computed from the changes ServerState keeps, the
// feedback the mine pages send, and the history tab's events of the day.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.raw
import zaltavia.server.BackendServer.withUser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MineRoutes {

    const val PAGE_SIZE = 10

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/income/coinList" to { c -> records(c, ServerState.Record.COIN) },
        "/income/cashList" to { c -> records(c, ServerState.Record.CASH) },
        "/user/suggestion" to ::suggestion,
        "/history/today" to ::dayHistory,
    )

    /** Today in history: the data file's events of today's month and day (month-day keys, "MM-dd"). */
    private fun dayHistory(call: Call): Reply {
        val today = call.state.today()
        val key = "%02d-%02d".format(today.monthValue, today.dayOfMonth)
        val all = call.state.data.obj("day_history")
        val events = all.getAsJsonArray(key) ?: all.getAsJsonArray("default") ?: JsonArray()
        return raw(JsonObject().apply { add("data", events) })
    }

    /** Keeps the user's feedback; an empty one is refused. */
    private fun suggestion(call: Call): Reply = withUser(call) { user ->
        val content = call.str("content")?.trim().orEmpty()
        if (content.isEmpty()) return@withUser fail(422, "content required")
        synchronized(call.state) { user.suggestions += content }
        ok(JsonObject())
    }

    /** The page `page` (from 1) of the user's records of [kind], newest first, as IncomeRecordListData reads it. */
    private fun records(call: Call, kind: String): Reply = withUser(call) { user ->
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val all = synchronized(call.state) { user.records.filter { it.kind == kind }.asReversed().toList() }
        val from = (page - 1) * PAGE_SIZE
        val rows = JsonArray()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        all.drop(from).take(PAGE_SIZE).forEach { r ->
            rows.add(JsonObject().apply {
                addProperty("title", if (r.delta >= 0) "收入" else "支出")
                val size = kotlin.math.abs(r.delta)
                addProperty("amount", (if (r.delta >= 0) "+" else "-") + if (kind == ServerState.Record.CASH) ServerState.yuan(size) else size.toString())
                addProperty("balance", if (kind == ServerState.Record.CASH) ServerState.yuan(r.balance) else r.balance.toString())
                addProperty("created_at", format.format(Date(r.time)))
            })
        }
        ok(JsonObject().apply {
            add("busData", rows)
            addProperty("hasNext", all.size > from + PAGE_SIZE)
        })
    }
}
