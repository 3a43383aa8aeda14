// Stands in for the app's backend servers: the scan server's saved documents (zjz host, /scan/orders
// and /scan/deleteOrder), and the recognition screen's order (/scan/createOrder), photo upload
// (/scan/upload) and result (/scan/updateStatus). Each user's orders are kept per server state,
// newest first; a page holds [PAGE_SIZE] orders and says whether another follows.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.raw
import zaltavia.server.BackendServer.withUser
import java.util.WeakHashMap

object ScanRoutes {

    const val PAGE_SIZE = 10

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/scan/orders" to ::orders,
        "/scan/deleteOrder" to ::deleteOrder,
        "/scan/updateContent" to ::updateContent,
        "/scan/createOrder" to ::createOrder,
        "/scan/upload" to ::upload,
        "/scan/updateStatus" to ::updateStatus,
    )

    /** Order status while its photo is being recognised; 2 recognised, 3 failed. */
    const val RECOGNISING = 1

    /** A saved scan: its kind ([type]; 6 can be sent as a link), the recognised text, its image and status (2 = done). */
    class Order(val id: String, val userId: Long, val type: Int, var result: String, var headImg: String, var status: Int)

    class Store {
        var nextId = 5001L
        val orders = ArrayList<Order>()
        var uploads = 0
    }

    private val stores = WeakHashMap<ServerState, Store>()

    @JvmStatic
    @Synchronized
    fun store(state: ServerState): Store = stores.getOrPut(state) { Store() }

    /** Saves a scan of [user] as the recognition screens do once a document is read. */
    @JvmStatic
    fun addOrder(state: ServerState, user: ServerState.User, type: Int, result: String, headImg: String, status: Int): Order =
        synchronized(state) {
            val store = store(state)
            Order((store.nextId++).toString(), user.id, type, result, headImg, status).also { store.orders.add(0, it) }
        }

    /** The user's orders, page [page] (from 1): busData and hasNext, as ScanOrderData reads them. */
    fun orders(call: Call): Reply = withUser(call) { user ->
        val page = maxOf(call.int("page") ?: 1, 1)
        val mine = synchronized(call.state) { store(call.state).orders.filter { it.userId == user.id } }
        val from = (page - 1) * PAGE_SIZE
        val list = JsonArray()
        mine.drop(from).take(PAGE_SIZE).forEach { o ->
            list.add(JsonObject().apply {
                addProperty("id", o.id)
                addProperty("type", o.type)
                addProperty("result", o.result)
                addProperty("head_img", o.headImg)
                addProperty("status", o.status)
            })
        }
        ok(JsonObject().apply {
            add("busData", list)
            addProperty("hasNext", mine.size > from + PAGE_SIZE)
        })
    }

    /** Deletes the user's order id; another user's or an unknown id is refused. */
    fun deleteOrder(call: Call): Reply = withUser(call) { user ->
        val id = call.str("id", "order_id") ?: return@withUser fail(400, "id required")
        val removed = synchronized(call.state) { store(call.state).orders.removeIf { it.id == id && it.userId == user.id } }
        if (removed) ok(JsonObject()) else fail(404, "order not found")
    }

    /** Replaces the text of the user's order order_id with the edited result; another user's or an unknown id is refused. */
    fun updateContent(call: Call): Reply = withUser(call) { user ->
        val id = call.str("order_id", "id") ?: return@withUser fail(400, "order_id required")
        val result = call.str("result") ?: ""
        val order = synchronized(call.state) {
            store(call.state).orders.firstOrNull { it.id == id && it.userId == user.id }?.also { it.result = result }
        } ?: return@withUser fail(404, "order not found")
        ok(JsonObject().apply { addProperty("id", order.id) })
    }

    /** A new order of [type] (1 text, 2 bank card, 3 licence, 4 receipt, 5 QR code) for the user, recognising. */
    fun createOrder(call: Call): Reply = withUser(call) { user ->
        val type = call.int("type")?.takeIf { it in 1..5 } ?: return@withUser fail(422, "type must be 1-5")
        val order = addOrder(call.state, user, type, "", "", RECOGNISING)
        okBus(JsonObject().apply { addProperty("order_id", order.id) })
    }

    /**
     * Keeps the photo sent as the multipart part "uploadFile" and answers its path under the files
     * host, as ScanUploadData reads it (no envelope); a request without that part is refused.
     */
    fun upload(call: Call): Reply = withUser(call) { user ->
        val name = Regex("name=\"uploadFile\"; filename=\"([^\"]*)\"").find(call.bodyText)?.groupValues?.get(1)
            ?: return@withUser fail(422, "uploadFile required")
        val n = synchronized(call.state) { ++store(call.state).uploads }
        raw(JsonObject().apply { addProperty("path", "scan/${user.id}/$n/$name") })
    }

    /** Records the outcome of the user's order order_id: status 2 or 3, its image and its text. */
    fun updateStatus(call: Call): Reply = withUser(call) { user ->
        val id = call.str("order_id") ?: return@withUser fail(400, "order_id required")
        val status = call.int("status")?.takeIf { it == 2 || it == 3 } ?: return@withUser fail(422, "status must be 2 or 3")
        val order = synchronized(call.state) {
            store(call.state).orders.firstOrNull { it.id == id && it.userId == user.id }?.also {
                it.status = status
                it.headImg = call.str("head_img") ?: ""
                it.result = call.str("result") ?: ""
            }
        } ?: return@withUser fail(404, "order not found")
        ok(JsonObject().apply { addProperty("id", order.id) })
    }
}
