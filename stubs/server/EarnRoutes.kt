// Stands in for the app's backend servers: the endpoints of the earn screens of the mine module that no
// other routes file serves (the answer user's coins and show rules of the coin-withdraw page; the
// crowdsourcing deposit's fee, its orders and their WeChat prepay), computed from ServerState and the
// data file. Deposit orders stay unpaid: nothing here confirms a payment.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import java.util.WeakHashMap

object EarnRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/answer/userInfo" to ::answerUserInfo,
        "/withdraw/info" to ::depositInfo,
        "/order/create" to ::createOrder,
        "/pay/wechat/" to ::wechatPay,
    )

    /** A deposit order: its user, amount in yuan, type, pay type and whether it was paid. */
    class Order(val id: Int, val user: ServerState.User, val amount: String, val type: Int, val payType: Int) {
        var paid = false
    }

    class Store {
        var nextId = 1
        val orders = HashMap<Int, Order>()
    }

    private val stores = WeakHashMap<ServerState, Store>()

    @JvmStatic
    @Synchronized
    fun store(state: ServerState): Store = stores.getOrPut(state) { Store() }

    /** The crowdsourcing user: the zb client's token header names the session. */
    private fun zbUser(call: Call, block: (ServerState.User) -> Reply): Reply =
        (call.state.userByToken(call.header("authorization")) ?: call.user)?.let(block) ?: fail(401, "token invalid")

    /** The deposit's withdraw fee (ZbWithdrawInfoData.rate) from the data file's zb_deposit. */
    fun depositInfo(call: Call): Reply = zbUser(call) { _ ->
        ok(JsonObject().apply { addProperty("rate", call.state.data.obj("zb_deposit").get("rate").asString) })
    }

    /** Creates an unpaid deposit order (ZbOrderReq: amount in yuan, type, pay_type); a non-positive amount is refused. */
    fun createOrder(call: Call): Reply = zbUser(call) { user ->
        val amount = call.str("amount")?.trim()?.toBigDecimalOrNull()
        if (amount == null || amount.signum() <= 0) return@zbUser fail(422, "amount invalid")
        val store = store(call.state)
        val order = synchronized(store) {
            Order(store.nextId++, user, amount.setScale(2, java.math.RoundingMode.DOWN).toPlainString(), call.int("type") ?: 0, call.int("pay_type") ?: 0)
                .also { store.orders[it.id] = it }
        }
        ok(JsonObject().apply {
            addProperty("id", order.id)
            addProperty("amount", order.amount)
        })
    }

    /** The WeChat prepay of the caller's unpaid order /pay/wechat/{id} (ZbWxPayBaseData), signed over its fields. */
    fun wechatPay(call: Call): Reply = zbUser(call) { user ->
        val id = call.path.substringAfterLast('/').toIntOrNull()
        val order = store(call.state).orders[id]
        if (order == null || order.user !== user) return@zbUser fail(404, "order not found")
        if (order.paid) return@zbUser fail(409, "order paid")
        val pay = call.state.data.obj("zb_deposit")
        val fields = linkedMapOf(
            "appid" to pay.get("appid").asString,
            "partnerid" to pay.get("partnerid").asString,
            "prepayid" to "wx" + ServerState.sha256Hex("${order.id}|${user.id}|${order.amount}").substring(0, 30),
            "package" to "Sign=WXPay",
            "noncestr" to ServerState.sha256Hex("nonce|${order.id}").substring(0, 32),
            "timestamp" to (System.currentTimeMillis() / 1000).toString(),
        )
        val sign = ServerState.sha256Hex(fields.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }).substring(0, 32).uppercase()
        ok(JsonObject().apply {
            fields.forEach { (k, v) -> addProperty(k, v) }
            addProperty("sign", sign)
        })
    }

    /**
     * The answer user (AnswerUserInfoData): the coin balance, its worth in yuan at the withdraw rate,
     * the cash balance and the data file's show rules (answer_show_rule).
     */
    fun answerUserInfo(call: Call): Reply = withUser(call) { user ->
        val perYuan = call.state.data.obj("withdraw").get("coins_per_yuan").asLong
        okBus(JsonObject().apply {
            addProperty("coin", user.coins.toString())
            addProperty("coin_cash", ServerState.yuan(user.coins * 100 / perYuan))
            addProperty("balance", ServerState.yuan(user.cashCents))
            add("showRule", call.state.data.obj("answer_show_rule"))
        })
    }
}
