// Stands in for the app's backend servers: the red-packet keep pages of the cash homes (the double card's
// task page, the sign-in packet and its enlarging by video, the task detail behind a packet, the cash
// packet's conditions, award orders and today's cash reward), answering from the user's state in
// ServerState and the data file's "double_card", "sign_packet", "keep_rules" and "cash_reward" entries.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import zaltavia.server.ServerState.Companion.yuan

object KeepRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/yw/withdrawDoubleCardIndex" to ::doubleCardIndex,
        "/yw/getDoubleCard" to ::getDoubleCard,
        "/yw/enterAso" to ::enterAso,
        "/yw/taskDetail" to ::taskDetail,
        "/yw/bigByVideo" to ::bigByVideo,
        "/yw/signIndex" to ::signIndex,
        "/yw/bigSignByVideo" to ::bigSignByVideo,
        "/yw/createOrder" to ::createOrder,
        "/yw/todayCashReward" to ::todayCashReward,
    )

    /** Orders of [orderType] the user made today (one per watched video or clicked ad on a keep page). */
    private fun ordersToday(state: ServerState, user: ServerState.User, orderType: Int): Int {
        val prefix = "keep_order:$orderType:${state.today()}:"
        return user.completedTasks.count { it.startsWith(prefix) }
    }

    /**
     * The cash packet's conditions for today (the data file's "keep_rules"): each rule's text, type (1 task
     * tiles, 3 video tiles), need and has; a rule counts the orders of its order_type made today.
     */
    fun rewardRules(state: ServerState, user: ServerState.User): JsonArray {
        val rules = JsonArray()
        for (r in state.data.array("keep_rules")) {
            val o = r.asJsonObject
            val need = o.get("need").asInt
            rules.add(JsonObject().apply {
                addProperty("type", o.get("type").asInt)
                addProperty("text", o.get("text").asString)
                addProperty("need", need)
                addProperty("has", minOf(need, ordersToday(state, user, o.get("order_type").asInt)))
            })
        }
        return rules
    }

    /** Records one award order of the given type (1: an ad clicked through, 2: a video watched) for today. */
    fun createOrder(call: Call): Reply = withUser(call) { user ->
        val type = call.int("type") ?: return@withUser BackendServer.fail(422, "type required")
        synchronized(call.state) {
            val n = ordersToday(call.state, user, type) + 1
            call.state.completeTask(user, "keep_order:$type:${call.state.today()}:$n", 0)
        }
        okBus(JsonObject().apply { addProperty("type", type) })
    }

    /**
     * Pays today's packet once a day, when every rule of [rewardRules] is met (else answers 403): with
     * type 5 the sign-in packet of the day (its amount grown by big_amount when it was enlarged the day
     * before), else the cash packet (the data file's "cash_reward").
     */
    fun todayCashReward(call: Call): Reply = withUser(call) { user ->
        val unmet = rewardRules(call.state, user).any { it.asJsonObject.get("has").asInt < it.asJsonObject.get("need").asInt }
        if (unmet) return@withUser BackendServer.fail(403, "未完成领取条件")
        val today = call.state.today()
        val (key, amount) = if (call.int("type") == 5) {
            val cfg = call.state.data.obj("sign_packet")
            val amounts = cfg.getAsJsonArray("amounts")
            var cents = AwardRoutes.cents(amounts[signedDays(user) % amounts.size()].asString)
            if ("sign_packet_big:${today.minusDays(1)}" in user.completedTasks) cents += AwardRoutes.cents(cfg.get("big_amount").asString)
            signKey(today) to yuan(cents)
        } else {
            "cash_reward:$today" to call.state.data.root.get("cash_reward").asString
        }
        val paid = call.state.completeTask(user, key, AwardRoutes.cents(amount))
        if (paid && call.int("type") == 5) synchronized(signTaken) { signTaken.getOrPut(call.state) { HashMap() }[user.id] = System.currentTimeMillis() }
        okBus(JsonObject().apply {
            addProperty("amount", if (paid) amount else "0.00")
            addProperty("is_coin", false)
        })
    }

    /**
     * The double card waiting under [id]: 3 while its task is still to be done, 4 once the task is done
     * and the card's total can be taken, 5 once the card was taken (its amount then grows by video).
     */
    fun doubleCardIndex(call: Call): Reply = withUser(call) { user ->
        val id = call.str("id") ?: ""
        val card = call.state.data.obj("double_card")
        val status = when {
            "cash:double" in user.completedTasks -> 5
            "double_task:$id" in user.completedTasks -> 4
            else -> 3
        }
        okBus(JsonObject().apply {
            addProperty("status", status)
            addProperty("total_amount", card.get("amount").asString)
            addProperty("progress", if (status == 3) "0/1" else "1/1")
        })
    }

    /** The user's record that the double card was got (/yw/getDoubleCard); the cash home then stops offering it. */
    const val CARD_GOT = "double_card_got"

    /**
     * Hands the double card for the request's type (YwGetDoubleCardData), kept for the user ([CARD_GOT]): the
     * data file's card id and its amount, or "0.00" once the user has taken the card.
     */
    fun getDoubleCard(call: Call): Reply = withUser(call) { user ->
        val card = call.state.data.obj("double_card")
        call.state.completeTask(user, CARD_GOT, 0)
        okBus(JsonObject().apply {
            addProperty("type", call.int("type") ?: 0)
            addProperty("amount", if ("cash:double" in user.completedTasks) "0.00" else card.get("amount").asString)
            addProperty("id", card.get("id").asString)
        })
    }

    /**
     * The check before the crowdsourcing entry opens (YwEnterAsoData): get_double_count10 once the user
     * has taken the double card's cash, else false (the app then says a cash packet waits unclaimed).
     */
    fun enterAso(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply { addProperty("get_double_count10", "cash:double" in user.completedTasks) })
    }

    /** The packet type of the double card's task (the cash home asks /yw/taskDetail with it once the card is got). */
    const val DOUBLE_CARD_TYPE = 3

    /** The user's order bound to a packet of [type] (/yw/taskDetail), or null while none is. */
    private fun boundOrder(state: ServerState, user: ServerState.User, type: Int): ZbRoutes.Order? {
        val id = user.completedTasks.lastOrNull { it.startsWith("double_task:order:") && it.endsWith(":$type") }
            ?.removePrefix("double_task:order:")?.removeSuffix(":$type") ?: return null
        return ZbRoutes.store(state).orders.firstOrNull { it.id == id }
    }

    /** Binds the order [orderId] the user took from a packet's task page opened with [type] (its apply sends the type). */
    fun bindCardTask(state: ServerState, user: ServerState.User, type: Int, orderId: String) {
        state.completeTask(user, "double_task:bound:$type", 0)
        state.completeTask(user, "double_task:order:$orderId:$type", 0)
    }

    /** The packet type of tomorrow's cash come today (the cash home's status 2 asks /yw/taskDetail with it). */
    const val TOMORROW_CASH_TYPE = 1

    /** The day the user's stored tomorrow cash was promised for, once that day has come and while it is not paid; else null. */
    fun tomorrowCashDue(state: ServerState, user: ServerState.User): java.time.LocalDate? =
        user.tomorrowOn?.takeIf { !it.isAfter(state.today()) && "cash_tomorrow:$it" !in user.completedTasks }

    /**
     * A passed [order]: when it is bound to tomorrow's cash packet and that packet has come, the packet's amount
     * is paid; when it is bound to the double card, the card's task is done.
     */
    fun cardTaskDone(state: ServerState, order: ZbRoutes.Order) {
        val user = state.userById(order.userId) ?: return
        if ("double_task:order:${order.id}:$TOMORROW_CASH_TYPE" in user.completedTasks) {
            tomorrowCashDue(state, user)?.let { state.completeTask(user, "cash_tomorrow:$it", AwardRoutes.tomorrowCents(state, user)) }
        }
        if ("double_task:order:${order.id}:$DOUBLE_CARD_TYPE" !in user.completedTasks) return
        state.completeTask(user, "double_task:" + state.data.obj("double_card").get("id").asString, 0)
    }

    /**
     * The task bound to a packet of the given type: the user's bound order's task (status 1, kind 2 for a CPA
     * task, else 1, its title and whole price), or none yet (status -1, task_id "0"), so a task list is offered.
     */
    fun taskDetail(call: Call): Reply = withUser(call) { user ->
        val type = call.int("id", "type") ?: 0
        val task = if ("double_task:bound:$type" in user.completedTasks) {
            boundOrder(call.state, user, type)?.let { ZbRoutes.task(call, it.taskId) }
        } else null
        val cpa = task != null && call.state.data.array("cpa_tasks").any { it.asJsonObject.get("id") == task.get("id") }
        BackendServer.ok(JsonObject().apply {
            addProperty("status", if (task != null) 1 else -1)
            addProperty("type", type)
            addProperty("task_id", task?.get("id")?.asString ?: "0")
            addProperty("kind", if (cpa) 2 else 1)
            // YwTaskDetailData.amount is a whole number.
            addProperty("amount", task?.get("price")?.asBigDecimal?.toInt() ?: 0)
            addProperty("title", task?.get("title")?.asString ?: "")
            addProperty("head_img", task?.get("head_img")?.asString ?: "")
        })
    }

    /**
     * Takes the double card once its task is done (403 before): its amount goes to the user's cash and tomorrow's
     * amount grows by it, stored for the cash home with the day after today, when it arrives.
     */
    fun bigByVideo(call: Call): Reply = withUser(call) { user ->
        val card = call.state.data.obj("double_card")
        if ("double_task:" + card.get("id").asString !in user.completedTasks) return@withUser BackendServer.fail(403, "翻倍卡任务未完成")
        val amount = card.get("amount").asString
        synchronized(call.state) {
            if (call.state.completeTask(user, "cash:double", AwardRoutes.cents(amount))) {
                user.tomorrowCents = AwardRoutes.tomorrowCents(call.state, user) + AwardRoutes.cents(amount)
                user.tomorrowOn = call.state.today().plusDays(1)
            }
        }
        okBus(JsonObject().apply {
            addProperty("tomorrow_amount", yuan(AwardRoutes.tomorrowCents(call.state, user)))
            addProperty("total_amount", yuan(user.cashCents))
        })
    }

    private fun signKey(day: java.time.LocalDate) = "sign_packet:$day"

    /** When each user last took a sign-in packet (ms). */
    private val signTaken = java.util.WeakHashMap<ServerState, HashMap<Long, Long>>()

    /** Seconds left of the rest after today's packet was taken (the data file's intervals.sign_big) before it can be enlarged. */
    private fun signRest(call: Call, user: ServerState.User): Long {
        val at = synchronized(signTaken) { signTaken[call.state]?.get(user.id) } ?: return 0
        val interval = call.state.data.obj("intervals").get("sign_big")?.asLong ?: 0
        return (interval - (System.currentTimeMillis() - at) / 1000).coerceAtLeast(0)
    }

    /** Days of the sign-in packet taken so far (one a day), counted over the user's task keys. */
    private fun signedDays(user: ServerState.User): Int = user.completedTasks.count { it.startsWith("sign_packet:") }

    /**
     * The three-day sign-in packet: each day's amount (enlarged when its video was watched), which one is
     * current and its state. status 1: today's packet can be taken (on the keep page); 2: taken today, the
     * next one can be enlarged by a video once count_down (seconds) is over; 3: already enlarged today.
     */
    fun signIndex(call: Call): Reply = withUser(call) { user ->
        val cfg = call.state.data.obj("sign_packet")
        val amounts = cfg.getAsJsonArray("amounts")
        val today = call.state.today()
        val takenToday = signKey(today) in user.completedTasks
        val enlarged = "sign_packet_big:$today" in user.completedTasks
        val days = signedDays(user)
        // The current packet is today's while it is not taken, else tomorrow's (days then counts today).
        val current = days % amounts.size()
        val bonus = JsonArray()
        for (i in 0 until amounts.size()) {
            var cents = AwardRoutes.cents(amounts[i].asString)
            if (i == current && enlarged) cents += AwardRoutes.cents(cfg.get("big_amount").asString)
            bonus.add(JsonObject().apply {
                addProperty("amount", yuan(cents))
                addProperty("current", i == current)
                addProperty("date", when {
                    i < current -> "签到成功"
                    i == current && takenToday -> "明天签到"
                    i == current -> "今天可领"
                    else -> "第${i + 1}天"
                })
            })
        }
        okBus(JsonObject().apply {
            add("bonus", bonus)
            addProperty("status", when {
                !takenToday -> 1
                enlarged -> 3
                else -> 2
            })
            addProperty("count_down", if (takenToday && !enlarged) signRest(call, user) else 0)
        })
    }

    /** Enlarges tomorrow's sign-in packet once a day, after the rest, by the data file's big_amount; answers the new amount. */
    fun bigSignByVideo(call: Call): Reply = withUser(call) { user ->
        val cfg = call.state.data.obj("sign_packet")
        val amounts = cfg.getAsJsonArray("amounts")
        val next = amounts[signedDays(user) % amounts.size()].asString
        val today = call.state.today()
        val done = signKey(today) in user.completedTasks && signRest(call, user) == 0L &&
            call.state.completeTask(user, "sign_packet_big:$today", 0)
        val cents = AwardRoutes.cents(next) + if (done) AwardRoutes.cents(cfg.get("big_amount").asString) else 0
        okBus(JsonObject().apply { addProperty("amount", yuan(cents)) })
    }
}
