// Stands in for the app's backend servers: the little state they keep between requests. A user is
// created at the first login of a WeChat account (keyed by unionid, else openid) and is reached
// afterwards through the session token that login hands out. Awards pay coins once per award
// token and within each award's daily limit, tasks pay cash (or coins) once, sign-in keeps the days a
// user signed, and a device stays bound to the first account that logged in on it.
package zaltavia.server

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate

class ServerState(
    val data: ServerData,
    private val today: () -> LocalDate = { LocalDate.now() },
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    class User(
        val id: Long,
        val openid: String,
        val unionid: String,
        var nickname: String,
        var headimgurl: String,
        var sex: Int,
        val appId: Int,
        val inviteCode: String,
    ) {
        /** The feedback the user sent (意见反馈), oldest first. */
        val suggestions: MutableList<String> = ArrayList()
        /** Every change of coins and of cash, oldest first: what the income detail lists. */
        val records: MutableList<Record> = ArrayList()
        var coins: Long = 0
            set(value) {
                if (value != field) records += Record(Record.COIN, value - field, value, System.currentTimeMillis())
                field = value
            }
        /** Cash in cents (fen). */
        var cashCents: Long = 0
            set(value) {
                if (value != field) records += Record(Record.CASH, value - field, value, System.currentTimeMillis())
                field = value
            }
        var auth: Int = 0
        /** The WeChat openid bound to the account after its login (bindWx), "" while none is. */
        var boundOpenid: String = ""
        /** The last real-name SMS code sent to each phone. */
        val smsCodes: MutableMap<String, String> = HashMap()
        var parentInviteCode: String = ""
        /** The day the inviter's code was bound (invite_days counts from it). */
        var parentBoundOn: LocalDate? = null
        val signDays: MutableSet<LocalDate> = sortedSetOf()
        val completedTasks: MutableSet<String> = mutableSetOf()
        /** Cash earned per day, in cents. */
        val earnedCents: MutableMap<LocalDate, Long> = HashMap()
        /** Tomorrow's cash in cents as the user's last action stored it (the double card grows it); null: the data file's. */
        var tomorrowCents: Long? = null
        /** The day [tomorrowCents] was promised for (the day after the double card grew it); null while none is. */
        var tomorrowOn: LocalDate? = null
    }

    /** One change of a user's [kind] (coins, or cash in cents): by [delta], to [balance], at [time] (ms). */
    class Record(val kind: String, val delta: Long, val balance: Long, val time: Long) {
        companion object {
            const val COIN = "coin"
            const val CASH = "cash"
        }
    }

    sealed class AwardResult {
        /** Paid; [extraId] claims the same coins once more (the app's double-award request). */
        class Paid(val coins: Long, val extraId: String) : AwardResult()
        /** The award is not configured (the app's coin_status -1). */
        object NotConfigured : AwardResult()
        /** The award token is unknown or used, or the daily limit is reached (coin_status -3). */
        object Refused : AwardResult()
    }

    private val random = SecureRandom()
    private var nextUserId = 10001L
    private val usersByAccount = HashMap<String, User>()
    private val sessions = HashMap<String, User>()
    private val awardTokens = HashMap<String, User>()
    private val deviceOwners = HashMap<String, User>()
    private val dailyCounts = HashMap<String, Int>()
    private val extraIds = HashMap<String, Pair<User, Long>>()
    private val lastPaid = HashMap<String, Long>()

    /** Task-wall partners (aiyingli): the token handed to each caller, and the task each token holds. */
    val partnerTokens = HashMap<String, String>()
    val partnerHeld = HashMap<String, com.google.gson.JsonObject>()

    /** Task-wall tasks (ids of the data file's tasks) each caller holds now; a caller is a user id or a partner's caller key. */
    private val heldTasks = HashMap<String, MutableSet<String>>()
    /** The day each caller took each task up ("caller|taskId"). */
    private val heldOn = HashMap<String, LocalDate>()

    fun today(): LocalDate = today.invoke()

    /** [caller] takes the task [taskId] up. */
    @Synchronized
    fun holdTask(caller: String, taskId: String) {
        heldTasks.getOrPut(caller) { mutableSetOf() }.add(taskId)
        heldOn.putIfAbsent("$caller|$taskId", today())
    }

    /** Days since [caller] took the task [taskId] up; 0 when it did not. */
    @Synchronized
    fun daysHeld(caller: String?, taskId: String): Long =
        heldOn["$caller|$taskId"]?.let { java.time.temporal.ChronoUnit.DAYS.between(it, today()) } ?: 0

    /** [caller] gives the task [taskId] up; false when it did not hold it. */
    @Synchronized
    fun releaseTask(caller: String, taskId: String): Boolean = (heldTasks[caller]?.remove(taskId) ?: false).also { heldOn.remove("$caller|$taskId") }

    /** The tasks [caller] holds now and has not finished. */
    @Synchronized
    fun heldTasks(caller: String?): Set<String> =
        if (caller == null) emptySet() else (heldTasks[caller] ?: emptySet<String>()) - finishedTasks(caller)

    /** The tasks the user [caller] (a user id) was paid for (completed task keys "task:<id>"). */
    @Synchronized
    fun finishedTasks(caller: String?): Set<String> =
        caller?.toLongOrNull()?.let { userById(it) }?.completedTasks?.filter { it.startsWith("task:") }?.map { it.removePrefix("task:") }?.toSet()
            ?: emptySet()

    /** Places left in the task [taskId]: the data file's task_stock less the callers holding or finished with it. */
    @Synchronized
    fun remaining(taskId: String): Int {
        val stock = data.root.get("task_stock")?.asInt ?: 0
        val holders = heldTasks.filter { (caller, ids) -> taskId in ids && taskId !in finishedTasks(caller) }.size
        val finished = usersByAccount.values.count { "task:$taskId" in it.completedTasks }
        return (stock - holders - finished).coerceAtLeast(0)
    }

    /** Ends the session of [token] (logout). */
    @Synchronized
    fun logout(token: String) {
        sessions.remove(token)
    }

    /** The user a session token belongs to, or null for an unknown token. */
    @Synchronized
    fun userByToken(token: String?): User? = if (token.isNullOrEmpty()) null else sessions[token]

    /** The user of a WeChat account (unionid, else openid), or null before its first login. */
    @Synchronized
    fun userByAccount(key: String?): User? = if (key.isNullOrEmpty()) null else usersByAccount[key]

    /** The user whose WeChat openid (logged in with, or bound later) is [openid], or null. */
    @Synchronized
    fun userByOpenid(openid: String?): User? =
        if (openid.isNullOrEmpty()) null else usersByAccount.values.firstOrNull { it.openid == openid || it.boundOpenid == openid }

    @Synchronized
    fun userByInviteCode(code: String): User? = usersByAccount.values.firstOrNull { it.inviteCode == code }

    /** The account already bound to [device], if any. */
    @Synchronized
    fun deviceOwner(device: String?): User? = deviceKey(device)?.let { deviceOwners[it] }

    /**
     * The device a request names: its ids (Utdid, Cuid, Imei) when it sends the task SDK's device report
     * (TaskApiClient.buildDeviceInfo, JSON that also carries the request time), else the value itself.
     */
    private fun deviceKey(device: String?): String? {
        if (device.isNullOrEmpty()) return null
        val report = runCatching { com.google.gson.JsonParser.parseString(device) }.getOrNull()
        if (report == null || !report.isJsonObject) return device
        val ids = listOf("Utdid", "Cuid", "Imei").mapNotNull { k ->
            report.asJsonObject.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }?.let { "$k=$it" }
        }
        return if (ids.isEmpty()) device else ids.joinToString("|")
    }

    /**
     * Logs a WeChat account in: the account's user, created on its first login with the request's
     * nickname, avatar and sex, and a new session token. A device another account logged in on first
     * refuses the login ([LoginResult.boundTo] holds that account).
     */
    @Synchronized
    fun login(openid: String, unionid: String, nickname: String, headimgurl: String, sex: Int, appId: Int, device: String?): LoginResult {
        val key = unionid.ifEmpty { openid }
        require(key.isNotEmpty()) { "openid or unionid required" }
        val owner = deviceOwner(device)
        if (owner != null && owner.unionid.ifEmpty { owner.openid } != key) return LoginResult(null, null, owner)
        val user = usersByAccount.getOrPut(key) {
            val id = nextUserId++
            User(id, openid, unionid, nickname, headimgurl, sex, appId, inviteCode(id))
        }
        if (nickname.isNotEmpty()) user.nickname = nickname
        if (headimgurl.isNotEmpty()) user.headimgurl = headimgurl
        deviceKey(device)?.let { deviceOwners.putIfAbsent(it, user) }
        val token = newToken()
        sessions[token] = user
        return LoginResult(user, token, null)
    }

    @Synchronized
    fun userById(id: Long): User? = usersByAccount.values.firstOrNull { it.id == id }

    /** The users the stand-in knows. */
    @Synchronized
    fun users(): List<User> = usersByAccount.values.toList()

    /** A new session token for [user]. */
    @Synchronized
    fun openSession(user: User): String = newToken().also { sessions[it] = user }

    class LoginResult(val user: User?, val token: String?, val boundTo: User?)

    /** Hands out a one-use award token for [user]; the app proves it with [awardProof]. */
    @Synchronized
    fun issueAwardToken(user: User): String {
        val token = newToken()
        awardTokens[token] = user
        return token
    }

    /**
     * Pays the award [kind] to [user] once: [proof] must be the proof of an award token issued to
     * this user and not used yet (it is used up here), or null for awards the app claims without a
     * token. An [extraId] handed out by an earlier payment pays that payment's coins once more (the
     * double award); otherwise the award's daily limit caps the number of payments a day.
     */
    @Synchronized
    fun award(user: User, kind: String, proof: String?, extraId: String? = null): AwardResult {
        if (proof != null && !consumeAwardProof(user, proof)) return AwardResult.Refused
        if (!extraId.isNullOrEmpty()) {
            val first = extraIds.remove(extraId)
            if (first == null || first.first !== user) return AwardResult.Refused
            user.coins += first.second
            return AwardResult.Paid(first.second, "")
        }
        val coins = (data.awardCoins(kind) ?: return AwardResult.NotConfigured).toLong()
        if (dailyCount(user, kind) >= data.dailyLimit(kind)) return AwardResult.Refused
        dailyCounts[dailyKey(user, kind)] = dailyCount(user, kind) + 1
        user.coins += coins
        lastPaid["${user.id}|$kind"] = clock()
        val extra = newToken()
        extraIds[extra] = user to coins
        return AwardResult.Paid(coins, extra)
    }

    /** Uses up the award token of [user] that [proof] proves; false when there is none. */
    @Synchronized
    fun consumeAwardProof(user: User, proof: String): Boolean {
        val token = awardTokens.entries.firstOrNull { it.value === user && awardProof(it.key) == proof }?.key ?: return false
        awardTokens.remove(token)
        return true
    }

    @Synchronized
    fun addCoins(user: User, coins: Long) {
        user.coins += coins
    }

    /** Seconds until [user] may have the award [kind] again, [interval] seconds after its last payment. */
    @Synchronized
    fun countDown(user: User, kind: String, interval: Long): Long {
        val last = lastPaid["${user.id}|$kind"] ?: return 0
        return (interval - (clock() - last) / 1000).coerceAtLeast(0)
    }

    /** How many times [user] had the award [kind] today. */
    @Synchronized
    fun dailyCount(user: User, kind: String): Int = dailyCounts[dailyKey(user, kind)] ?: 0

    /**
     * Whether [user] may have the award [kind] now, in the app's "can" codes: 0 yes, 1 not before
     * [interval] seconds after the last payment (see [countDown]), 2 not today (limit reached or no
     * such award).
     */
    @Synchronized
    fun canAward(user: User, kind: String, interval: Long = 0): Int = when {
        data.awardCoins(kind) == null || dailyCount(user, kind) >= data.dailyLimit(kind) -> 2
        countDown(user, kind, interval) > 0 -> 1
        else -> 0
    }

    private fun dailyKey(user: User, kind: String) = "${user.id}|$kind|${today()}"

    /**
     * Pays the task [taskKey] once: [cents] of cash, or [coins] when the task pays coins; false when
     * the user already had it.
     */
    @Synchronized
    fun completeTask(user: User, taskKey: String, cents: Long, coins: Long = 0): Boolean {
        if (!user.completedTasks.add(taskKey)) return false
        user.coins += coins
        user.cashCents += cents
        user.earnedCents[today()] = (user.earnedCents[today()] ?: 0L) + cents
        return true
    }

    /** Signs [user] in for today; false when already signed today. */
    @Synchronized
    fun signIn(user: User): Boolean = user.signDays.add(today())

    /** Consecutive days signed, ending today or yesterday. */
    @Synchronized
    fun signStreak(user: User): Int {
        var day = if (today() in user.signDays) today() else today().minusDays(1)
        var n = 0
        while (day in user.signDays) { n++; day = day.minusDays(1) }
        return n
    }

    private fun newToken(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun inviteCode(id: Long): String = java.lang.Long.toString(id * 7919 % 2176782336L, 36).uppercase().padStart(6, '0')

    companion object {
        fun sha256Hex(s: String): String =
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

        /**
         * The proof the app sends for an award token: SHA-256 of the token, characters 10 to 39,
         * SHA-256 again, characters 10 to 49 (DrawVideoTestActivity.requestCoinReward).
         */
        fun awardProof(token: String): String = sha256Hex(sha256Hex(token).substring(10, 40)).substring(10, 50)

        fun yuan(cents: Long): String = "%d.%02d".format(cents / 100, cents % 100)
    }
}
