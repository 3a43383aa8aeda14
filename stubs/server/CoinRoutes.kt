// Stands in for the app's backend servers: the coin rank of the skin mine pages (/rank/coin: the
// users with the most coins and the caller's own place) and the coin exchange (/coin/exchangeInfo,
// /coin/exchange: coins into cash at the data file's "coin_exchange" rate, coins per yuan).
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object CoinRoutes {

    /** How many users the rank lists. */
    const val RANK_SIZE = 20

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/rank/coin" to ::rank,
        "/coin/exchangeInfo" to ::exchangeInfo,
        "/coin/exchange" to ::exchange,
    )

    /** Users by coins, most first (the earlier account first on a tie): the first [RANK_SIZE] and the caller's place. */
    fun rank(call: Call): Reply = withUser(call) { user ->
        val ranked = synchronized(call.state) {
            call.state.users().sortedWith(compareByDescending<ServerState.User> { it.coins }.thenBy { it.id })
                .map { Triple(it.id, it.nickname to it.headimgurl, it.coins) }
        }
        val list = JsonArray()
        ranked.take(RANK_SIZE).forEachIndexed { i, (_, who, coins) ->
            list.add(JsonObject().apply {
                addProperty("rank", i + 1)
                addProperty("nickname", who.first)
                addProperty("headimgurl", who.second)
                addProperty("coins", coins.toString())
            })
        }
        okBus(JsonObject().apply {
            add("list", list)
            addProperty("my_rank", ranked.indexOfFirst { it.first == user.id } + 1)
            addProperty("my_coins", user.coins.toString())
        })
    }

    private fun rate(call: Call): Long = call.state.data.obj("coin_exchange").get("rate")?.asLong ?: 10000L

    private fun balances(call: Call, user: ServerState.User) = JsonObject().apply {
        addProperty("coin_balance", user.coins.toString())
        addProperty("balance", ServerState.yuan(user.cashCents))
        addProperty("rate", rate(call))
    }

    /** The user's coins and cash and the rate. */
    fun exchangeInfo(call: Call): Reply = withUser(call) { user -> okBus(balances(call, user)) }

    /**
     * Exchanges `coins` of the user's coins into cash: whole fen only, so the coins taken are those
     * the fen cost. More coins than the user holds, or fewer than one fen's worth, are refused.
     */
    fun exchange(call: Call): Reply = withUser(call) { user ->
        val coins = call.str("coins")?.trim()?.toLongOrNull() ?: return@withUser fail(422, "coins required")
        val rate = rate(call)
        val cents = coins * 100 / rate
        synchronized(call.state) {
            if (coins > user.coins) return@withUser fail(422, "金币不足")
            if (cents <= 0) return@withUser fail(422, "至少兑换${(rate + 99) / 100}金币")
            user.coins -= cents * rate / 100
            user.cashCents += cents
        }
        okBus(balances(call, user).apply { addProperty("cash", ServerState.yuan(cents)) })
    }
}
