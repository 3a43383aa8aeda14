// Stands in for the Zhijian Shiwan (指尖试玩) task wall server (zjsw.api.example): a token for the
// app user and device, the page of trial tasks from the data file's "zjsw_tasks", and the check
// that a device has not done a once-per-device task before.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import java.util.WeakHashMap

object ZjswRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/token" to ::token,
        "/api/taskList" to ::taskList,
        "/api/deduplicate" to ::deduplicate,
    )

    /** Per server state: the tokens handed out (token to device id) and the device/ad pairs checked. */
    private class Wall {
        val tokens = HashMap<String, String>()
        val done = HashSet<String>()
    }

    private val walls = WeakHashMap<ServerState, Wall>()

    private fun wall(call: Call): Wall = synchronized(walls) { walls.getOrPut(call.state) { Wall() } }

    private fun payload(p: JsonObject): Reply = Reply(200, JsonObject().apply { add("payload", p) })

    private fun refuse(code: Int, message: String): Reply =
        Reply(code, JsonObject().apply { addProperty("message", message) })

    /** A token for `user_id` on `device_id`; both are required and the request must be signed. */
    fun token(call: Call): Reply {
        val user = call.str("user_id").orEmpty()
        val device = call.str("device_id").orEmpty()
        if (user.isEmpty() || device.isEmpty() || call.str("sign").isNullOrEmpty()) {
            return refuse(400, "user_id, device_id and sign required")
        }
        val token = "zj-$user-${Integer.toHexString(device.hashCode())}"
        wall(call).tokens[token] = device
        return payload(JsonObject().apply { addProperty("token", token) })
    }

    /** Page `page` (from 1) of `size` tasks, for a token handed out before. */
    fun taskList(call: Call): Reply {
        val token = call.header("token") ?: ""
        if (token !in wall(call).tokens) return refuse(401, "bad token")
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val size = (call.int("size") ?: 20).coerceAtLeast(1)
        val rows = JsonArray()
        call.state.data.root.getAsJsonArray("zjsw_tasks")?.drop((page - 1) * size)?.take(size)?.forEach { rows.add(it) }
        return payload(JsonObject().apply { add("data", rows) })
    }

    /** Lets a device through to task `ad_id` once; a second time is refused. */
    fun deduplicate(call: Call): Reply {
        val token = call.header("token") ?: ""
        if (token !in wall(call).tokens) return refuse(401, "bad token")
        val key = "${call.str("device_id")}:${call.str("ad_id")}"
        if (!wall(call).done.add(key)) return refuse(409, "该设备已做过此任务")
        return payload(JsonObject().apply { addProperty("token", token) })
    }
}
