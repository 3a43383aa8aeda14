// Stands in for the app's backend servers: the reports app.report.ReportManager sends (app open, ad
// request and completion, failures, user actions). Each report is kept with its kind, the user of its
// session token and its fields; the reply tells how many reports of that kind the caller has sent.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import java.util.WeakHashMap

object ReportRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/report/appOpen" to ::report,
        "/report/adRequest" to ::report,
        "/report/adComplete" to ::report,
        "/report/withdrawAdGromoreComplete" to ::report,
        "/report/fail" to ::report,
        "/report/action" to ::report,
    )

    /** One report: its kind (the path's last segment), the sender's user id (0 without a session) and its body. */
    class Report(val kind: String, val userId: Long, val body: JsonObject)

    private val logs = WeakHashMap<ServerState, MutableList<Report>>()

    /** The reports kept for [state], oldest first. */
    @JvmStatic
    @Synchronized
    fun log(state: ServerState): MutableList<Report> = logs.getOrPut(state) { ArrayList() }

    private fun report(call: Call): Reply {
        val kind = call.path.substringAfterLast('/')
        val userId = call.user?.id ?: 0L
        val count = synchronized(this) {
            val log = log(call.state)
            log += Report(kind, userId, call.body)
            log.count { it.kind == kind && it.userId == userId }
        }
        return ok(JsonObject().apply { addProperty("count", count) })
    }
}
