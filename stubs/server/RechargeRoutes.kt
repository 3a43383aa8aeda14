// Stands in for the app's backend server (user.api) for the charging homes (RechargeMain2Fragment,
// RechargeMainFragment): the index (new-user reward, sign-in, bubble count-down), the coin pool that
// grows while the phone charges and is claimed from the page, the bubble award, and whether the
// GroMore video award (paid by /gromore/complete) can be had now.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import java.util.WeakHashMap

object RechargeRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/recharge2/index" to ::index,
        "/recharge2/autoIncrement" to ::autoIncrement,
        "/recharge2/computeAutoIncrement" to ::computeAutoIncrement,
        "/recharge2/getAutoIncrement" to ::getAutoIncrement,
        "/recharge2/bubbleAward" to ::bubbleAward,
        "/gromore/config" to ::gromoreConfig,
    )

    /** A user's coin pool on the charging page and when the bubble last paid (ms, 0 never). */
    private class Pool(var coins: Long = 0, var lastBubble: Long = 0)

    private val pools = WeakHashMap<ServerState, HashMap<Long, Pool>>()

    private fun pool(call: Call, user: ServerState.User): Pool = synchronized(pools) {
        pools.getOrPut(call.state) { HashMap() }.getOrPut(user.id) { Pool() }
    }

    private fun config(call: Call): JsonObject = call.state.data.obj("recharge2")

    private fun bubbleCountDown(call: Call, pool: Pool): Long {
        if (pool.lastBubble == 0L) return 0
        val interval = config(call).get("bubble_interval").asLong
        return (interval - (System.currentTimeMillis() - pool.lastBubble) / 1000).coerceAtLeast(0)
    }

    /**
     * Recharge2IndexData: the new-user reward (its amount from the data file; done once the user
     * withdrew that amount), today's sign-in (done once the user signed today), whether the user
     * withdrew any other amount, and the seconds until the next bubble award. A withdrawal is a
     * lowering of the user's cash in its records.
     */
    fun index(call: Call): Reply = withUser(call) { user ->
        val signed = call.state.today() in user.signDays
        val newer = AwardRoutes.cents(config(call).get("newer_amount").asString)
        val withdrawn = synchronized(call.state) { user.records.filter { it.kind == ServerState.Record.CASH && it.delta < 0 }.map { -it.delta } }
        okBus(JsonObject().apply {
            addProperty("completeNewUserReward", newer in withdrawn)
            addProperty("newUserRewardAmount", config(call).get("newer_amount").asString)
            addProperty("signInComplete", signed)
            addProperty("sigInTodayCan", !signed)
            addProperty("withdrawalComplete", withdrawn.any { it != newer })
            addProperty("bubbleCountDown", bubbleCountDown(call, pool(call, user)))
        })
    }

    /**
     * Recharge2AutoIncrementData: adds the step's coins to the user's pool up to its limit and answers
     * the step, the pool and status 1 once the pool is full (0 while it still grows).
     */
    fun autoIncrement(call: Call): Reply = withUser(call) { user ->
        val cfg = config(call)
        val limit = cfg.get("pool_limit").asLong
        val pool = pool(call, user)
        val added = synchronized(pools) {
            val before = pool.coins
            pool.coins = (pool.coins + cfg.get("coin").asLong).coerceAtMost(limit)
            pool.coins - before
        }
        okBus(JsonObject().apply {
            addProperty("interval", cfg.get("interval").asInt)
            addProperty("coin", added)
            addProperty("coin_pool_balance", pool.coins.toString())
            addProperty("status", if (pool.coins >= limit) 1 else 0)
        })
    }

    /** Recharge2GetAutoIncrementData: what the pool would pay now (nothing is paid). */
    fun computeAutoIncrement(call: Call): Reply = withUser(call) { user ->
        val pool = pool(call, user)
        okBus(JsonObject().apply {
            addProperty("coin", pool.coins.toString())
            addProperty("coin_pool_balance", pool.coins.toString())
        })
    }

    /**
     * Pays the pool to the user and empties it (BubbleTypeReq type 3, claimed after a reward video,
     * pays it twice); answers the coins paid and the empty pool.
     */
    fun getAutoIncrement(call: Call): Reply = withUser(call) { user ->
        val pool = pool(call, user)
        val paid = synchronized(pools) {
            val coins = pool.coins * (if (call.int("type") == 3) 2 else 1)
            pool.coins = 0
            coins
        }
        call.state.addCoins(user, paid)
        okBus(JsonObject().apply {
            addProperty("coin", paid.toString())
            addProperty("coin_pool_balance", pool.coins.toString())
        })
    }

    /**
     * JbqpData: status 0 with the seconds to wait while the bubble is counting down, else status 1 and
     * the bubble's coins paid.
     */
    fun bubbleAward(call: Call): Reply = withUser(call) { user ->
        val pool = pool(call, user)
        val wait = synchronized(pools) {
            bubbleCountDown(call, pool).also { if (it == 0L) pool.lastBubble = System.currentTimeMillis() }
        }
        if (wait > 0) return@withUser okBus(JsonObject().apply {
            addProperty("status", 0)
            addProperty("next_time", wait.toString())
            addProperty("coin", "0")
        })
        val coins = config(call).get("bubble_coin").asLong
        call.state.addCoins(user, coins)
        okBus(JsonObject().apply {
            addProperty("status", 1)
            addProperty("next_time", config(call).get("bubble_interval").asString)
            addProperty("coin", coins.toString())
        })
    }

    /**
     * GromoreAwardConfigData: status 0 when the GroMore award can be paid now, 1 when today's
     * payments are used up, 2 with the seconds to wait (count_down) after the last payment.
     */
    fun gromoreConfig(call: Call): Reply = withUser(call) { user ->
        val interval = config(call).get("gromore_interval").asLong
        val status = when (call.state.canAward(user, "gromore", interval)) {
            0 -> 0
            1 -> 2
            else -> 1
        }
        okBus(JsonObject().apply {
            addProperty("status", status)
            addProperty("count_down", call.state.countDown(user, "gromore", interval).toString())
        })
    }
}
