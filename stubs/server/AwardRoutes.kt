// Stands in for the app's backend servers: the award, sign-in, cash-task and withdraw endpoints the home
// skins and welfare pages call (award token, welfare/skin/bubble/answer awards, sign-in, the cash
// index and its pre-tasks, withdraw info), paying from ServerState by the data file's rules.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import zaltavia.server.ServerState.Companion.yuan

object AwardRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/skin/token" to ::awardToken,
        "/stealCoin/token" to ::awardToken,
        "/adAward/welfare" to { c -> award(c, "welfare", true) },
        "/adAward/zfbWelfare" to { c -> award(c, "welfare", true) },
        "/skin/videoAward" to ::videoAward,
        "/skin/canGetAward" to ::canGetAward,
        "/skin/getAward" to { c -> award(c, "skin", true) },
        "/skin/getCpaAward" to { c -> award(c, "skin", true) },
        "/gromore/complete" to ::gromoreAward,
        "/stealCoin/steal" to ::stealPool,
        "/skin/sign/canGet" to ::signCanGet,
        "/skin/sign/get" to ::signGet,
        "/adAward/config" to ::welfareConfig,
        "/adAward/newConfig" to ::welfareConfig,
        "/zfb/packageConfig" to ::welfareConfig,
        "/bubble/config" to ::bubbleConfig,
        "/bubble/complete" to ::bubbleComplete,
        "/answer/award" to { c -> award(c, "answer") },
        "/taskCenter/completeBox" to ::completeBox,
        "/taskCenter/new" to ::taskCenter,
        "/taskCenter/v3" to ::taskCenter,
        "/taskCenter/v4" to ::taskCenter,
        "/completeAd" to { c -> award(c, "complete_ad") },
        "/task/completeHyperReward" to { c -> award(c, "welfare") },
        "/yw/cashIndex" to ::cashIndex,
        "/yw/completePreTask" to ::completePreTask,
        "/index/withdraw/v4" to ::withdrawInfo,
        "/withdraw/uploadAction" to ::withdrawAction,
    )

    /** A one-use award token (SkinTokenData.busData.token); award requests carry its proof. */
    fun awardToken(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply { addProperty("token", call.state.issueAwardToken(user)) })
    }

    /** The award proof the request carries: a body string of the proof's shape (40 hex characters), else null. */
    private fun proof(call: Call): String? =
        call.bodyStrings().firstOrNull { Regex("^[0-9a-fA-F]{40}$").matches(it) }?.lowercase()

    /** The award's kind: [base], or base:type when the data file prices the request's type apart. */
    private fun kind(call: Call, base: String): String {
        val type = call.str("ad_type", "type_id", "type") ?: return base
        val typed = "$base:$type"
        return if (call.state.data.awardCoins(typed) != null) typed else base
    }

    /**
     * Pays an award: coin_status 0 with the coins paid and an extraId for the double award; -1 when
     * the award is not configured; -3 when the token is missing ([tokenNeeded]), unknown or used, or
     * today's limit is reached.
     */
    fun award(call: Call, base: String, tokenNeeded: Boolean = false): Reply = withUser(call) { user ->
        val proof = proof(call)
        if (tokenNeeded && proof == null) return@withUser okBus(awardJson(user, ServerState.AwardResult.Refused))
        val result = call.state.award(user, kind(call, base), proof, call.str("extraId", "extra_id"))
        okBus(awardJson(user, result))
    }

    /**
     * The skin video award: its token is SHA-256 three times over MD5(ad_id + type), cut to 10..40
     * and 10..50 between the rounds (SkinHomePage6Fragment.requestRewardFor); a wrong one is refused.
     */
    fun videoAward(call: Call): Reply = withUser(call) { user ->
        val adId = call.str("ad_id") ?: ""
        val type = call.str("type") ?: ""
        val s = ServerState.sha256Hex(md5Hex(adId + type))
        val expected = ServerState.sha256Hex(ServerState.sha256Hex(s.substring(10, 40)).substring(10, 50))
        if (call.str("token") != expected) return@withUser okBus(awardJson(user, ServerState.AwardResult.Refused))
        okBus(awardJson(user, call.state.award(user, kind(call, "welfare"), null)))
    }

    /**
     * The GroMore video award: check must be ecpm + user id + app id + 100 and sign the MD5 of ecpm,
     * user id, app id and user id written one after the other (RechargeMain2Fragment); else refused.
     */
    fun gromoreAward(call: Call): Reply = withUser(call) { user ->
        val ecpm = call.int("ecpm") ?: 0
        val check = ecpm + user.id + user.appId + 100
        val sign = md5Hex("$ecpm${user.id}${user.appId}${user.id}")
        if (call.int("check")?.toLong() != check || call.str("sign") != sign) {
            return@withUser okBus(awardJson(user, ServerState.AwardResult.Refused))
        }
        okBus(awardJson(user, call.state.award(user, "gromore", null)))
    }

    /** The task center's boxes: the data file's awards named box:<id>. */
    private fun boxIds(state: ServerState): List<String> =
        state.data.obj("awards").keySet().filter { it.startsWith("box:") }.map { it.removePrefix("box:") }

    /**
     * The task center (TaskCenterInfoNewData and the v3/v4 pages): each box with its coins and its
     * "can" code for the user (0 open now, 2 opened today); coin_status 0 while a box can still be
     * opened today, -3 once all are opened, -1 when no box is configured.
     */
    fun taskCenter(call: Call): Reply = withUser(call) { user ->
        val ids = boxIds(call.state)
        val boxes = com.google.gson.JsonArray()
        ids.forEach { id ->
            boxes.add(JsonObject().apply {
                addProperty("id", id.toIntOrNull() ?: 0)
                addProperty("coin", call.state.data.awardCoins("box:$id"))
                addProperty("can", call.state.canAward(user, "box:$id"))
            })
        }
        val status = when {
            ids.isEmpty() -> -1
            ids.any { call.state.canAward(user, "box:$it") == 0 } -> 0
            else -> -3
        }
        okBus(JsonObject().apply {
            addProperty("coin_status", status)
            addProperty("coin_balance", user.coins)
            add("boxes", boxes)
        })
    }

    /** Opens the task center's box of the request's id: its coins once a day (coin_status as awardJson gives it). */
    fun completeBox(call: Call): Reply = withUser(call) { user ->
        val id = call.str("id") ?: ""
        okBus(awardJson(user, call.state.award(user, "box:$id", null)))
    }

    /** Coins stolen today from each player of the steal pool, per user and day. */
    private val stolen = java.util.WeakHashMap<ServerState, HashMap<String, LongArray>>()

    private fun stolen(call: Call, user: ServerState.User): LongArray = synchronized(stolen) {
        stolen.getOrPut(call.state) { HashMap() }.getOrPut("${user.id}|${call.state.today()}") { LongArray(call.state.data.array("steal_pool").size()) }
    }

    /** The coin pool of the steal page: the data file's eight players (name, head_img, coin), less what the user stole from each today. */
    fun stealPool(call: Call): Reply = withUser(call) { user ->
        val taken = stolen(call, user)
        okBus(JsonArray().apply {
            call.state.data.array("steal_pool").forEachIndexed { i, p ->
                add(p.asJsonObject.deepCopy().apply { addProperty("coin", get("coin").asLong - taken[i]) })
            }
        })
    }

    /**
     * A bubble award. The steal page's (type 1, not doubled; StealCoinsActivity) is a steal: the bubble
     * award's coins move from the player of the pool with most coins left to the user, within the
     * award's daily limit; refused (-3) when no player has that many left.
     */
    fun bubbleComplete(call: Call): Reply {
        if (call.int("type") != 1 || call.int("is_double") != 0) return award(call, "bubble")
        return withUser(call) { user ->
            val coins = call.state.data.awardCoins("bubble")?.toLong() ?: 0
            val pool = call.state.data.array("steal_pool").map { it.asJsonObject.get("coin").asLong }
            synchronized(call.state) {
                val taken = stolen(call, user)
                val from = pool.indices.maxByOrNull { pool[it] - taken[it] }?.takeIf { pool[it] - taken[it] >= coins }
                val result = if (from == null) ServerState.AwardResult.Refused else call.state.award(user, "bubble", null)
                if (result is ServerState.AwardResult.Paid) taken[from!!] += result.coins
                okBus(awardJson(user, result))
            }
        }
    }

    private fun md5Hex(s: String): String =
        java.security.MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    fun awardJson(user: ServerState.User, result: ServerState.AwardResult): JsonObject = JsonObject().apply {
        when (result) {
            is ServerState.AwardResult.Paid -> {
                addProperty("coin_status", 0)
                addProperty("coin", result.coins)
                addProperty("extraId", result.extraId)
            }
            ServerState.AwardResult.NotConfigured -> {
                addProperty("coin_status", -1)
                addProperty("coin", 0)
                addProperty("extraId", "")
            }
            ServerState.AwardResult.Refused -> {
                addProperty("coin_status", -3)
                addProperty("coin", 0)
                addProperty("extraId", "")
            }
        }
        addProperty("coin_balance", user.coins)
        addProperty("amount", yuan(user.cashCents))
    }

    /** Whether the skin award of the request's type can be had now: can 0 yes, 1 later (rule.time seconds), 2 not today. */
    fun canGetAward(call: Call): Reply = withUser(call) { user ->
        val kind = kind(call, "skin")
        val interval = call.state.data.obj("intervals").get("skin")?.asLong ?: 0
        okBus(JsonObject().apply {
            addProperty("can", call.state.canAward(user, kind, interval))
            add("rule", JsonObject().apply { addProperty("time", call.state.countDown(user, kind, interval)) })
        })
    }

    /** Sign-in state: can (1 not signed today, 0 signed), the streak (task_step) and the week's reward steps. */
    fun signCanGet(call: Call): Reply = withUser(call) { user ->
        okBus(signJson(call.state, user).apply { addProperty("can", if (call.state.today() in user.signDays) 0 else 1) })
    }

    /**
     * Signs in for today and pays the streak's day reward once. A sign award token's proof, when sent,
     * must be one issued to this user and unused, else nothing is signed or paid.
     */
    fun signGet(call: Call): Reply = withUser(call) { user ->
        val proof = proof(call)
        val signed = synchronized(call.state) {
            (proof == null || call.state.consumeAwardProof(user, proof)) && call.state.signIn(user)
        }
        if (!signed) return@withUser okBus(signJson(call.state, user).apply {
            addProperty("coin_status", -3); addProperty("coin", 0); addProperty("can", if (call.state.today() in user.signDays) 0 else 1)
        })
        val rewards = call.state.data.array("sign_rewards")
        val coins = rewards[(call.state.signStreak(user) - 1) % rewards.size()].asLong
        call.state.addCoins(user, coins)
        okBus(signJson(call.state, user).apply {
            addProperty("coin_status", 1)
            addProperty("coin", coins)
            addProperty("can", 0)
        })
    }

    private fun signJson(state: ServerState, user: ServerState.User): JsonObject = JsonObject().apply {
        val streak = state.signStreak(user)
        addProperty("task_step", streak)
        add("rule_step", state.data.array("sign_rewards"))
        addProperty("coin_balance", user.coins)
    }

    /**
     * The ad-award configuration: basic_config and the advert styles (AdConfig2Data: style_id, ads with
     * ad_id, code, remark) from the data file and, per reward, whether it can be had today and the
     * seconds until the next one (count_down) after the last payment.
     */
    fun welfareConfig(call: Call): Reply = withUser(call) { user ->
        val welfare = call.state.data.obj("welfare")
        val rewards = JsonArray()
        for (r in welfare.getAsJsonArray("rewards")) {
            val o = r.asJsonObject.deepCopy()
            val kind = kind(call.state, "welfare", o.get("type_id").asString)
            val interval = o.remove("interval").asLong
            o.addProperty("coin", (call.state.data.awardCoins(kind) ?: 0).toString())
            o.addProperty("can", call.state.canAward(user, kind, interval))
            o.addProperty("count_down", call.state.countDown(user, kind, interval))
            rewards.add(o)
        }
        okBus(JsonObject().apply {
            add("basic_config", welfare.getAsJsonObject("basic_config"))
            add("styles", call.state.data.obj("adverts").getAsJsonArray("styles"))
            add("rewards", rewards)
            add("rules", skinRules(call, user))
            addProperty("rewardType", call.int("rewardType", "type") ?: 1)
            addProperty("coin_balance", user.coins)
        })
    }

    /**
     * The skin ad slots of the data file's welfare_rules (SkinWalkInfoData.rules: id, coin, can,
     * count_down); each pays the skin award that /skin/getAward pays, [interval] seconds apart.
     */
    private fun skinRules(call: Call, user: ServerState.User): JsonArray {
        val rules = JsonArray()
        val coins = call.state.data.awardCoins("skin") ?: 0
        for (r in call.state.data.array("welfare_rules")) {
            val interval = r.asJsonObject.get("interval").asLong
            rules.add(JsonObject().apply {
                addProperty("id", r.asJsonObject.get("id").asString)
                addProperty("coin", coins.toString())
                addProperty("can", call.state.canAward(user, "skin", interval))
                addProperty("count_down", call.state.countDown(user, "skin", interval))
            })
        }
        return rules
    }

    private fun kind(state: ServerState, base: String, type: String): String =
        if (state.data.awardCoins("$base:$type") != null) "$base:$type" else base

    /**
     * A bubble's reward way (rewardType) for the request's type from the data file; -3 once today's
     * bubble awards are used up, which the callers pass over.
     */
    fun bubbleConfig(call: Call): Reply = withUser(call) { user ->
        val type = call.str("type") ?: "1"
        val bubbles = call.state.data.obj("bubbles")
        val bubble = bubbles.getAsJsonObject(type) ?: bubbles.getAsJsonObject("default")
        val done = call.state.canAward(user, "bubble") == 2
        okBus(JsonObject().apply { addProperty("rewardType", if (done) -3 else bubble.get("rewardType").asInt) })
    }

    private fun cashTasks(state: ServerState): List<JsonObject> = state.data.array("cash_tasks").map { it.asJsonObject }

    /** The user's record that the cash home offered the new-user packet (status 1). */
    private const val NEWER_OFFERED = "cash_newer_offered"

    /**
     * What the user's records hold toward a cash task of [type]: 1 the new-user packet (every user is new to it
     * until paid), 2 videos watched (award orders of type 2, /yw/createOrder), 3 task-wall tasks finished.
     */
    private fun preTaskHas(state: ServerState, user: ServerState.User, type: Int): Int = when (type) {
        1 -> 1
        2 -> user.completedTasks.count { it.startsWith("keep_order:2:") }
        3 -> state.finishedTasks(user.id.toString()).size
        else -> 0
    }

    /** Tomorrow's cash of the user in cents: what the double card stored, else the data file's tomorrow_amount. */
    fun tomorrowCents(state: ServerState, user: ServerState.User): Long =
        user.tomorrowCents ?: cents(state.data.root.get("tomorrow_amount").asString)

    /**
     * The cash home's status (OperationHomeFragment.handleCashStatus) and bigger_type for the user: 1 while the
     * new-user packet (the cash task of type 1) is not taken; 10 once the double card's task is done and its cash
     * not taken (the dialog opens the card's keep page, /yw/bigByVideo); 2 once the day tomorrow's stored cash was
     * promised for has come and it is not paid (the dialog leads to its packet's task, /yw/taskDetail type 1, whose
     * passed order pays it); 4 once every pre-task is paid and today's cash packet is not (the dialog opens the cash
     * keep page, /yw/todayCashReward); 6 with bigger_type 2 while the double card is not got and its task is not
     * bound (the tomorrow dialog offers the card, /yw/getDoubleCard); else 0.
     */
    private fun cashStatus(state: ServerState, user: ServerState.User): Pair<Int, Int> {
        val done = user.completedTasks
        val tasks = cashTasks(state)
        val cardId = state.data.obj("double_card").get("id").asString
        return when {
            tasks.any { it.get("type").asInt == 1 && "cash:" + it.get("id").asString !in done } -> 1 to 0
            "double_task:$cardId" in done && "cash:double" !in done -> 10 to 0
            KeepRoutes.tomorrowCashDue(state, user) != null -> 2 to 0
            tasks.all { "cash:" + it.get("id").asString in done } && "cash_reward:${state.today()}" !in done -> 4 to 0
            KeepRoutes.CARD_GOT !in done && "double_task:bound:${KeepRoutes.DOUBLE_CARD_TYPE}" !in done && "cash:double" !in done -> 6 to 2
            else -> 0 to 0
        }
    }

    /**
     * The cash home: balance, today's and tomorrow's amounts, the double card, the pre-tasks still open and the
     * status of [cashStatus]. The new-user packet is taken by loading the index again once it was offered (the
     * dialog's video ends in that reload, OperationHomeFragment.NewerRewardClaimListener): that load pays it.
     */
    fun cashIndex(call: Call): Reply = withUser(call) { user ->
        val tasks = cashTasks(call.state)
        val newer = tasks.firstOrNull { it.get("type").asInt == 1 }
        val (status, bigger) = synchronized(call.state) {
            if (newer != null && NEWER_OFFERED in user.completedTasks) {
                call.state.completeTask(user, "cash:" + newer.get("id").asString, cents(newer.get("amount").asString))
            }
            cashStatus(call.state, user).also { if (it.first == 1) call.state.completeTask(user, NEWER_OFFERED, 0) }
        }
        val waits = JsonArray()
        for (o in tasks.map { it.deepCopy() }) {
            o.addProperty("status", if ("cash:" + o.get("id").asString in user.completedTasks) 1 else 0)
            waits.add(o)
        }
        val card = call.state.data.obj("double_card")
        val newerCents = newer?.let { cents(it.get("amount").asString) } ?: 0
        val allCents = tasks.sumOf { cents(it.get("amount").asString) }
        okBus(JsonObject().apply {
            addProperty("amount", yuan(user.cashCents))
            // Status 2: today's amount is tomorrow's cash stored for today.
            addProperty("today_amount", yuan(if (status == 2) tomorrowCents(call.state, user) else user.earnedCents[call.state.today()] ?: 0))
            // The cash home's header (OperationHomeFragment): today's profit and the balance.
            addProperty("today_profit", yuan(user.earnedCents[call.state.today()] ?: 0))
            addProperty("balance", yuan(user.cashCents))
            addProperty("status", status)
            addProperty("bigger_type", bigger)
            // The new-user dialogs: the most the packets pay, the new-user packet and what the other pre-tasks add.
            addProperty("max_cash_bonus", yuan(allCents))
            addProperty("min_cash_bonus", yuan(newerCents))
            addProperty("balance_cash_bonus", yuan(allCents - newerCents))
            addProperty("tomorrow_amount", yuan(tomorrowCents(call.state, user)))
            addProperty("coin", user.coins)
            addProperty("double_card_id", card.get("id").asInt)
            addProperty("double_card_amount", card.get("amount").asString)
            addProperty("double_card_amount_total", card.get("amount").asString)
            addProperty("double_card_need_ad", card.get("need_ad").asInt == 1)
            addProperty("double_card_get", "cash:double" in user.completedTasks)
            add("pre_tasks", JsonObject().apply { add("wait_get", waits) })
            add("get_reward_rules", KeepRoutes.rewardRules(call.state, user))
            val app = call.state.data.obj("app")
            addProperty("version_number", app.get("version_number").asInt)
        })
    }

    /**
     * Completes a pre-task of the cash index once, paying its amount (in coins when is_coin), when the user's
     * records meet its need ([preTaskHas]); refused (403) before.
     */
    fun completePreTask(call: Call): Reply = withUser(call) { user ->
        val id = call.str("id", "task_id", "pre_task_id") ?: return@withUser fail(422, "id required")
        val task = cashTasks(call.state).firstOrNull { it.get("id").asString == id }
            ?: return@withUser fail(404, "task not found")
        if (preTaskHas(call.state, user, task.get("type").asInt) < task.get("need").asInt) return@withUser fail(403, "任务未完成")
        val cents = cents(task.get("amount").asString)
        val isCoin = task.get("is_coin").asBoolean
        val perYuan = call.state.data.obj("withdraw").get("coins_per_yuan").asLong
        val coins = if (isCoin) cents * perYuan / 100 else 0
        val done = call.state.completeTask(user, "cash:$id", if (isCoin) 0 else cents, coins)
        okBus(JsonObject().apply {
            addProperty("coin_status", if (done) 1 else -3)
            addProperty("amount", if (done) task.get("amount").asString else "0.00")
            addProperty("is_coin", isCoin)
            addProperty("coin", coins)
            addProperty("coin_balance", user.coins)
        })
    }

    /** Withdraw options: each rule's amount, and the user's balance against it (message.need / has). */
    fun withdrawInfo(call: Call): Reply = withUser(call) { user ->
        val rules = JsonArray()
        for (r in call.state.data.obj("withdraw").getAsJsonArray("rules")) {
            val amount = r.asJsonObject.get("amount").asString
            rules.add(JsonObject().apply {
                addProperty("index", r.asJsonObject.get("index").asString)
                addProperty("amount", amount)
                add("message", JsonObject().apply {
                    addProperty("need", amount)
                    addProperty("has", yuan(user.cashCents))
                    addProperty("msg", if (user.cashCents >= cents(amount)) "" else "余额不足")
                })
            })
        }
        okBus(JsonObject().apply { add("rules", rules) })
    }

    /** Records the withdraw page's action (the type_id of UploadWithdrawVideoReq) for today. */
    fun withdrawAction(call: Call): Reply = withUser(call) { user ->
        val type = call.str("type_id") ?: return@withUser fail(422, "type_id required")
        call.state.completeTask(user, "withdraw_action:$type:${call.state.today()}", 0)
        ok(JsonObject())
    }

    /** "0.30" yuan as 30 cents. */
    fun cents(yuan: String): Long = java.math.BigDecimal(yuan).movePointRight(2).toLong()
}
