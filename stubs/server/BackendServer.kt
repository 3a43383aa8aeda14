// Stands in for the app's backend servers (the *.example hosts of app.api.AppApi, i.v0.t.account.UserApi,
// earn.health.api.HealthService, CommonService, the zb task hosts of ApiConfig) and for the third-party
// task hosts the code names (ads66, 17xianwan, xinliangxiang/yuwan, aibianxian, guconggroup, yapinweb), and the men's clothes store host of ClothesApiManager.
// A plain HTTP server on 127.0.0.1 on a free port; start() also sets the system property zaltavia.server,
// which every HTTP client of the app honours through com.zaltavia.frame.api.http.HostInterceptor, so the
// requests keep their paths and queries and arrive here. Answers are computed from the request and the
// state kept in ServerState, with configuration from stubs/server/data.json; a path no route serves
// answers 404, so the app takes its own error path.
package zaltavia.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object BackendServer {

    const val PROPERTY = "zaltavia.server"

    private var server: HttpServer? = null
    private var workers: java.util.concurrent.ExecutorService? = null
    private val gson = Gson()

    /** The running server's state; set by start(). */
    @JvmStatic
    lateinit var state: ServerState
        private set

    /** http://127.0.0.1:<port> of the running server, or null when stopped. */
    @JvmStatic
    var url: String? = null
        private set

    private val routes: Map<String, (Call) -> Reply> by lazy {
        HashMap<String, (Call) -> Reply>().apply {
            putAll(AccountRoutes.routes)
            putAll(AwardRoutes.routes)
            putAll(TaskRoutes.routes)
            putAll(LuckBagRoutes.routes)
            putAll(HealthRoutes.routes)
            putAll(MineRoutes.routes)
            putAll(EarnRoutes.routes)
            putAll(ClothesRoutes.routes)
            putAll(ZbRoutes.routes)
            putAll(AsoRoutes.routes)
            putAll(CpaRoutes.routes)
            putAll(CplRoutes.routes)
            putAll(GoodsRoutes.routes)
            putAll(ZbStoreRoutes.routes)
            putAll(AnswerRoutes.routes)
            putAll(SkinRoutes.routes)
            putAll(HomeSkinRoutes.routes)
            putAll(ScanRoutes.routes)
            putAll(IdPhotoRoutes.routes)
            putAll(CaipuRoutes.routes)
            putAll(SearchTogetherRoutes.routes)
            putAll(KeepRoutes.routes)
            putAll(ZbHomeRoutes.routes)
            putAll(ZjswRoutes.routes)
            putAll(ReportRoutes.routes)
            putAll(ZbWaitRoutes.routes)
            putAll(TaskHomeRoutes.routes)
            putAll(AuditRoutes.routes)
            putAll(WifiRoutes.routes)
            putAll(RechargeRoutes.routes)
            putAll(CoinRoutes.routes)
            putAll(MakeMoneyRoutes.routes)
            putAll(NewUserTaskRoutes.routes)
            putAll(VideoRoutes.routes)
            putAll(ZbApiRoutes.routes)
        }
    }

    /**
     * Starts the server (once; later calls give the running server's address) with the data file
     * [ServerData.defaultFile], and points the app's HTTP clients at it through the zaltavia.server property.
     */
    @JvmStatic
    @Synchronized
    fun start(): String = start(ServerState(ServerData.load()))

    @JvmStatic
    @Synchronized
    fun start(initial: ServerState): String {
        url?.let { return it }
        state = initial
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-server").apply { isDaemon = true } }
        http.executor = pool
        workers = pool
        http.start()
        server = http
        val address = "http://127.0.0.1:${http.address.port}"
        url = address
        System.setProperty(PROPERTY, address)
        return address
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        workers?.shutdown()
        workers = null
        url = null
        System.clearProperty(PROPERTY)
    }

    /** A request as the routes see it: path, query, headers and the body as JSON (form bodies become JSON too). */
    class Call(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        private val headers: Map<String, String>,
        val bodyText: String,
        val body: JsonObject,
        val state: ServerState,
        /** The caller's IP address. */
        val remote: String,
        /** The body as it came (an upload's file). */
        val bytes: ByteArray = ByteArray(0),
    ) {
        fun header(name: String): String? = headers[name.lowercase()]

        /** A field of the body, else of the query string; [names] are the spellings callers use. */
        fun str(vararg names: String): String? {
            for (n in names) {
                val v = body.get(n)
                if (v != null && v.isJsonPrimitive) return v.asString
                query[n]?.let { return it }
            }
            return null
        }

        fun int(vararg names: String): Int? = str(*names)?.trim()?.toDoubleOrNull()?.toInt()

        /** The logged-in user the request's session token (header token, as the app's clients send it) names, or null. */
        val user: ServerState.User? by lazy { state.userByToken(header("token")) }

        /** Every string value in the body, nested ones included (where award proofs are looked for). */
        fun bodyStrings(): List<String> {
            val out = ArrayList<String>()
            fun walk(e: JsonElement) {
                when {
                    e.isJsonPrimitive && e.asJsonPrimitive.isString -> out += e.asString
                    e.isJsonObject -> e.asJsonObject.entrySet().forEach { walk(it.value) }
                    e.isJsonArray -> e.asJsonArray.forEach { walk(it) }
                }
            }
            walk(body)
            return out
        }
    }

    /** An answer: HTTP status and JSON body. */
    class Reply(val status: Int, val json: JsonElement)

    /** The app's envelope (RespDTO): code, msg, data. */
    @JvmStatic
    fun ok(data: JsonElement?): Reply = Reply(200, envelope(200, "success", data ?: JsonNull.INSTANCE))

    /** The envelope with data {"busData": ...} (RespDTO<BusDataDTO<T>>). */
    @JvmStatic
    fun okBus(busData: JsonElement?): Reply = ok(JsonObject().apply { add("busData", busData ?: JsonNull.INSTANCE) })

    /**
     * A refusal: the envelope without data, under the same HTTP status as its code (401 for a missing
     * or bad token, 404 unknown, 409 already done, 422 bad request), so the app's observers take their
     * error path.
     */
    @JvmStatic
    fun fail(code: Int, msg: String): Reply = Reply(code, envelope(code, msg, JsonNull.INSTANCE))

    /** A third-party host's own reply shape, sent as it is. */
    @JvmStatic
    fun raw(json: JsonElement): Reply = Reply(200, json)

    fun envelope(code: Int, msg: String, data: JsonElement): JsonObject = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        add("data", data)
    }

    fun tree(any: Any?): JsonElement = gson.toJsonTree(any)

    /** Runs a route for a logged-in user; without a valid session token the request is refused with 401. */
    fun withUser(call: Call, block: (ServerState.User) -> Reply): Reply {
        val user = call.user ?: return fail(401, "token invalid")
        return block(user)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = readCall(exchange)
            val route = routes[call.path] ?: routes[call.path.trimEnd('/')] ?: prefixRoute(call.path)
            route?.invoke(call) ?: fail(404, "not found: ${call.path}")
        } catch (e: Exception) {
            fail(400, e.message ?: e.javaClass.simpleName)
        }
        val bytes = reply.json.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Routes registered with a trailing "/" take paths that end in an id (detail URLs). */
    private fun prefixRoute(path: String): ((Call) -> Reply)? =
        routes.entries.filter { it.key.endsWith("/") && path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value

    private fun readCall(exchange: HttpExchange): Call {
        val uri = exchange.requestURI
        val query = parsePairs(uri.rawQuery)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val bytes = exchange.requestBody.use { it.readBytes() }
        val text = bytes.toString(Charsets.UTF_8)
        val body: JsonObject = when {
            text.isBlank() -> JsonObject()
            text.trimStart().startsWith("{") -> JsonParser.parseString(text).asJsonObject
            headers["content-type"]?.contains("x-www-form-urlencoded") == true ->
                JsonObject().apply { parsePairs(text).forEach { (k, v) -> addProperty(k, v) } }
            else -> JsonObject()
        }
        return Call(exchange.requestMethod, uri.path, query, headers, text, body, state, exchange.remoteAddress.address.hostAddress, bytes)
    }

    private fun parsePairs(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }
}
