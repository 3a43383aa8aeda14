// Stands in for the rest of the crowdsourcing task platform of app.task.api.ApiConfig that the com.yj.zbsdk
// screens call: the weekly rank of what workers earned and its rewards, the reward list, uploads (kept
// here, answered with their path), system messages and notices, the user-to-user chat and its rooms, the
// common question's answer in the official chat, attention and fans, reports and the complaint center's
// red dots, the appeal status of an order, appeals against an employer's tasks, withdrawing an appeal, the
// trial VIP and the device information of an ASO order. The user is the one whose platform token comes as
// the "authorization" header (ZbRoutes.user). Following a user happens on the platform's web pages
// (h5/user/, h5/employer/): [follow] is what their follow button does. A reply to a report is the service
// desk's: [replyReport].
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.raw
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

object ZbApiRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/rank/current" to { c -> rank(c, weeksBack = 0) },
        "/api/rank/last" to { c -> rank(c, weeksBack = 1) },
        "/api/rank/reward" to ::rankReward,
        // The reward list (ZB_RewardListActivity) asks the platform's bare address (ApiConfig.getBaseUrl()).
        "" to ::rewardList,
        "/api/upload/image" to ::upload,
        "/api/upload/path" to ::upload,
        "/api/upload/file" to ::upload,
        "/api/message/system" to ::systemMessages,
        "/api/message/notice" to ::notices,
        "/api/message/official" to ::officialMessage,
        "/api/chat/official/question_detail" to ::questionDetail,
        "/api/chat/user/rooms" to ::chatRooms,
        "/api/chat/user/history" to ::chatHistory,
        "/api/chat/user/new" to ::chatNew,
        "/api/chat/user/send" to ::chatSend,
        "/api/user/attention" to { c -> follows(c, fans = false) },
        "/api/user/fans" to { c -> follows(c, fans = true) },
        "/api/report/submit" to ::submitReport,
        "/api/complaint/list" to { c -> reports(c, against = false) },
        "/api/report/reported_list" to { c -> reports(c, against = true) },
        "/api/report/detail/" to ::reportDetail,
        "/api/complaint/red_dot" to ::redDot,
        "/api/appeal/status/" to ::appealStatus,
        "/api/appeal/withdraw/" to ::withdrawAppeal,
        "/api/appeal/appealed_list" to ::appealedList,
        "/api/vip/send_info" to ::sendVipInfo,
        "/api/vip/receive" to ::receiveVip,
        "/api/system/info/" to ::systemInfo,
    )

    class Upload(val path: String, val name: String, val bytes: ByteArray)

    /** A message of the user-to-user chat, from [from] to [to]. */
    class Chat(val id: Long, val from: Long, val to: Long, val content: String, val img: String, val createdAt: Long)

    class Report(val id: String, val from: Long, val against: Long, val taskId: String, val reason: String, val images: List<String>, val createdAt: Long) {
        /** The service desk's replies: time and text. */
        val replies = ArrayList<Pair<Long, String>>()
    }

    /** A rank reward the user took: the place of [week] (its Monday, seconds) and what it paid. */
    class Reward(val userId: Long, val week: Long, val place: Int, val amount: String, val createdAt: Long)

    class Store {
        var nextUpload = 1L
        val uploads = LinkedHashMap<String, Upload>()
        var nextChat = 1L
        val chats = ArrayList<Chat>()
        /** Per user and chat partner, the last message id the chat screen has been handed. */
        val chatSeen = HashMap<Pair<Long, Long>, Long>()
        /** Follower to followed. */
        val follows = LinkedHashSet<Pair<Long, Long>>()
        var nextReport = 1L
        val reports = ArrayList<Report>()
        val rewards = ArrayList<Reward>()
        /** Per user and list (red-dot key), how many entries it had when the user last opened it. */
        val seen = HashMap<Pair<Long, String>, Int>()
        /** Per user, when the trial VIP received ends (seconds). */
        val trialVip = HashMap<Long, Long>()
        /** Per user and ASO task, the device information sent with its order. */
        val systemInfo = HashMap<Pair<Long, String>, String>()
    }

    private val stores = WeakHashMap<ServerState, Store>()

    @JvmStatic
    @Synchronized
    fun store(state: ServerState): Store = stores.getOrPut(state) { Store() }

    private fun withUser(call: Call, block: (ServerState.User) -> Reply): Reply =
        ZbRoutes.user(call)?.let(block) ?: fail(401, "token invalid")

    private fun settings(call: Call): JsonObject = call.state.data.obj("zb_settings")

    private fun time(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(seconds * 1000))

    private fun array(items: List<JsonElement>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        for ((k, v) in pairs) when (v) {
            is JsonElement -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            else -> addProperty(k, v?.toString() ?: "")
        }
    }

    /** A page of [all] (10 a page): {currentPage, totalPage, data}. */
    private fun <T> page(call: Call, all: List<T>, item: (T) -> JsonElement): JsonObject {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        return obj(
            "currentPage" to page, "totalPage" to if (all.isEmpty()) 1 else (all.size + 9) / 10,
            "data" to array(all.drop((page - 1) * 10).take(10).map(item)),
        )
    }

    /** A page as the platform's lists answer it: the page's fields beside the envelope's code and msg. */
    private fun <T> pageOf(call: Call, all: List<T>, item: (T) -> JsonElement): Reply =
        raw(BackendServer.envelope(200, "success", JsonNull.INSTANCE).apply { page(call, all, item).entrySet().forEach { add(it.key, it.value) } })

    /** Marks the list [key] seen by [user] with [count] entries (what its red dot compares with). */
    private fun seen(call: Call, user: ServerState.User, key: String, count: Int) {
        store(call.state).seen[user.id to key] = count
    }

    /** A user of the platform as its lists show one: a user of the stand-in, else a data file task's employer. */
    private fun person(call: Call, id: Long): JsonObject {
        val user = synchronized(call.state) { call.state.userById(id) }
        val employer = call.state.data.array("zb_tasks").map { it.asJsonObject }.firstOrNull { it.get("employer_id")?.asString == id.toString() }
        return obj(
            "id" to id.toString(),
            "name" to (user?.nickname ?: employer?.get("employer_name")?.asString ?: "用户$id"),
            "head_img" to (user?.headimgurl ?: employer?.get("head_img")?.asString ?: ""),
        )
    }

    // ---- rank ----

    /** Monday 00:00 (seconds) of the week [weeksBack] weeks before this one. */
    private fun weekStart(weeksBack: Int): Long =
        LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(weeksBack.toLong()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()

    private class Place(val userId: Long, val place: Int, val tasks: Int, val earnedCents: Long)

    /** The workers of one week, by what their passed orders (taken that week) earned, then by how many. */
    private fun places(call: Call, week: Long): List<Place> {
        val end = week + 7 * 86400
        val done = ZbRoutes.store(call.state).orders.filter { it.status == ZbRoutes.DONE && it.createdAt in week until end }
        return done.groupBy { it.userId }.map { (userId, orders) ->
            val cents = orders.sumOf { o -> ((ZbRoutes.task(call, o.taskId)?.get("price")?.asString?.toDoubleOrNull() ?: 0.0) * 100).toLong() }
            Triple(userId, orders.size, cents)
        }.sortedWith(compareByDescending<Triple<Long, Int, Long>> { it.third }.thenByDescending { it.second })
            .mapIndexed { i, (userId, n, cents) -> Place(userId, i + 1, n, cents) }
    }

    /** The reward of a place: the data file's rank_rewards by place, "0" past them. */
    private fun prize(call: Call, place: Int): String =
        settings(call).getAsJsonArray("rank_rewards")?.let { if (place <= it.size()) it[place - 1].asString else null } ?: "0"

    private fun rewardId(week: Long, userId: Long) = "${week}_$userId"

    /**
     * A week's rank (RankDetailData): status 1 with ranks when any worker has a passed order, else 0;
     * pre_exist 1 when the week before has a rank. In last week's rank a place with a reward can be
     * taken (get_status 0, then 1 once taken); this week's rewards are not yet to take (2).
     */
    fun rank(call: Call, weeksBack: Int): Reply = withUser(call) { user ->
        val week = weekStart(weeksBack)
        val places = places(call, week)
        val taken = store(call.state).rewards.filter { it.week == week }.map { it.userId }.toSet()
        ok(obj(
            "project" to settings(call).get("rank_project")?.asString,
            "userid" to user.id.toString(),
            "status" to if (places.isEmpty()) 0 else 1,
            "pre_exist" to if (places(call, weekStart(weeksBack + 1)).isEmpty()) 0 else 1,
            "myRank" to (places.firstOrNull { it.userId == user.id }?.place?.toString() ?: "未上榜"),
            "ranks" to array(places.map { p ->
                val reward = prize(call, p.place)
                obj(
                    "id" to rewardId(week, p.userId), "rank" to p.place.toString(), "user_id" to p.userId.toString(),
                    "task_count" to p.tasks.toString(), "reward" to reward,
                    "get_status" to when {
                        weeksBack == 0 || reward.toDouble() <= 0 -> 2
                        p.userId in taken -> 1
                        else -> 0
                    },
                )
            }),
        ))
    }

    /** Takes the user's reward of last week's rank (id from the rank): pays its cash once. */
    fun rankReward(call: Call): Reply = withUser(call) { user ->
        val week = weekStart(1)
        if (call.str("id") != rewardId(week, user.id)) return@withUser fail(422, "不能领取该奖励")
        val place = places(call, week).firstOrNull { it.userId == user.id } ?: return@withUser fail(422, "未上榜")
        val amount = prize(call, place.place)
        val cents = (amount.toDouble() * 100).toLong()
        if (cents <= 0) return@withUser fail(422, "该名次没有奖励")
        if (!call.state.completeTask(user, "zb_rank:${rewardId(week, user.id)}", cents)) return@withUser fail(409, "奖励已领取")
        store(call.state).rewards += Reward(user.id, week, place.place, amount, ZbRoutes.now())
        ok(obj("amount" to amount))
    }

    /**
     * The user's rewards and penalties (Zb_PunishmentAwardDetailData), newest first; type 1 rewards, 2
     * penalties, 0 both. The rewards are the rank rewards taken; the stand-in hands out no penalty.
     */
    fun rewardList(call: Call): Reply = withUser(call) { user ->
        val type = call.int("type") ?: 0
        val rewards = if (type == 2) emptyList() else store(call.state).rewards.filter { it.userId == user.id }.reversed()
        ok(page(call, rewards) { r ->
            obj(
                "type" to 1, "user_id" to user.id.toString(), "user_name" to user.nickname, "head_img" to user.headimgurl,
                "created_at" to time(r.createdAt), "reason" to "${time(r.week).substring(0, 10)}周榜单第${r.place}名",
                "text" to "奖励${r.amount}元", "punish" to "",
            )
        })
    }

    // ---- uploads ----

    /** Keeps the multipart body's "file" part and answers where it is kept ({Path}); its name keeps the file's. */
    fun upload(call: Call): Reply {
        val boundary = call.header("content-type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return fail(422, "请选择文件")
        val text = String(call.bytes, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("name=\"file\"") && it.contains("\r\n\r\n") }
            ?: return fail(422, "请选择文件")
        val head = part.substringBefore("\r\n\r\n")
        val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty().substringAfterLast('/')
        val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val store = store(call.state)
        val upload = synchronized(store) {
            Upload("upload/${store.nextUpload++}_$name", name, bytes).also { store.uploads[it.path] = it }
        }
        return ok(obj("Path" to upload.path))
    }

    // ---- messages ----

    /** The system messages: the review results of the user's orders, newest first. */
    fun systemMessages(call: Call): Reply = withUser(call) { user ->
        val reviewed = ZbRoutes.store(call.state).orders
            .filter { it.userId == user.id && (it.status == ZbRoutes.DONE || it.status == ZbRoutes.REJECTED) }
            .sortedByDescending { it.auditEnd }
        seen(call, user, "systemInfo", reviewed.size)
        pageOf(call, reviewed) { o ->
            val title = ZbRoutes.task(call, o.taskId)?.get("title")?.asString ?: ""
            val passed = o.status == ZbRoutes.DONE
            obj(
                "title" to if (passed) "任务审核通过" else "任务审核未通过", "type_str" to "审核通知", "created_at" to time(o.auditEnd),
                "content" to if (passed) "您提交的任务「$title」已通过审核" else "您提交的任务「$title」未通过审核：${o.reason}",
            )
        }
    }

    /** The platform's notices of the data file (zb_notices), in its order. */
    fun notices(call: Call): Reply = withUser(call) { user ->
        val all = call.state.data.array("zb_notices").map { it.asJsonObject }
        seen(call, user, "proclamation", all.size)
        pageOf(call, all) { n -> n.deepCopy().apply { addProperty("type_str", "公告") } }
    }

    /** The official chat's row of the message list: its newest message, marked (readStatus 1) while a reply is unread. */
    fun officialMessage(call: Call): Reply = withUser(call) { user ->
        val zb = ZbRoutes.store(call.state)
        val mine = zb.messages.filter { it.userId == user.id }
        val last = mine.lastOrNull()
        val unread = mine.any { it.fromService && it.id > (zb.delivered[user.id] ?: 0) }
        ok(obj(
            "user_name" to "官方客服", "head_img" to "", "newest_message" to (last?.let { it.content.ifEmpty { "[图片]" } } ?: ""),
            "newest_time" to (last?.let { time(it.createdAt) } ?: ""), "readStatus" to if (unread) 1 else 0,
        ))
    }

    /**
     * A common question of the data file (zb_questions) asked in the official chat: the question goes in
     * as the user's message and its answer as the service's, and both are answered to be shown.
     */
    fun questionDetail(call: Call): Reply = withUser(call) { user ->
        val row = call.state.data.array("zb_questions").flatMap { it.asJsonObject.getAsJsonArray("rows") }
            .map { it.asJsonObject }.firstOrNull { it.get("id").asString == call.str("id") }
            ?: return@withUser fail(404, "问题不存在")
        val zb = ZbRoutes.store(call.state)
        val sent = synchronized(zb) {
            listOf(false to row.get("title").asString, true to row.get("answer").asString).map { (service, text) ->
                ZbRoutes.Message(zb.nextMessage++, user.id, service, text, "", ZbRoutes.now()).also { zb.messages += it }
            }
        }
        zb.delivered[user.id] = maxOf(zb.delivered[user.id] ?: 0, sent.last().id)
        ok(array(sent.map { ZbRoutes.messageJson(call, user, it) }))
    }

    private fun chatJson(call: Call, user: ServerState.User, m: Chat) = obj(
        "id" to m.id.toString(), "content" to m.content, "img" to m.img, "created_at" to time(m.createdAt),
        "is_owner" to if (m.from == user.id) 1 else 0, "user" to person(call, m.from),
    )

    private fun between(call: Call, a: Long, b: Long) =
        store(call.state).chats.filter { (it.from == a && it.to == b) || (it.from == b && it.to == a) }

    private fun partner(call: Call): Long? = call.str("user_id")?.toLongOrNull()

    /** The user's chats, the newest first: the partner, the last message, and whether one of theirs is unread. */
    fun chatRooms(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val mine = store.chats.filter { it.from == user.id || it.to == user.id }
        val rooms = mine.groupBy { if (it.from == user.id) it.to else it.from }.entries.sortedByDescending { it.value.last().id }
        ok(array(rooms.map { (other, messages) ->
            val last = messages.last()
            val p = person(call, other)
            obj(
                "user_id" to other.toString(), "user_name" to p.get("name").asString, "head_img" to p.get("head_img").asString,
                "newest_message" to last.content.ifEmpty { "[图片]" }, "newest_time" to time(last.createdAt),
                "readStatus" to if (messages.any { it.to == user.id && it.id > (store.chatSeen[user.id to other] ?: 0) }) 1 else 0,
            )
        }))
    }

    /** A page of the chat with user_id, oldest first: 10 messages before message_id (the newest without one). */
    fun chatHistory(call: Call): Reply = withUser(call) { user ->
        val other = partner(call) ?: return@withUser fail(422, "user_id")
        val before = call.str("message_id")?.toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val all = between(call, user.id, other).filter { it.id < before }
        val page = all.takeLast(10)
        val store = store(call.state)
        store.chatSeen[user.id to other] = maxOf(store.chatSeen[user.id to other] ?: 0, all.lastOrNull()?.id ?: 0)
        ok(obj("next_id" to if (all.size > page.size) page.first().id else 0, "rows" to array(page.map { chatJson(call, user, it) })))
    }

    /** The messages of user_id that the chat screen has not been handed yet. */
    fun chatNew(call: Call): Reply = withUser(call) { user ->
        val other = partner(call) ?: return@withUser fail(422, "user_id")
        val store = store(call.state)
        val fresh = between(call, user.id, other).filter { it.from == other && it.id > (store.chatSeen[user.id to other] ?: 0) }
        fresh.lastOrNull()?.let { store.chatSeen[user.id to other] = it.id }
        ok(array(fresh.map { chatJson(call, user, it) }))
    }

    /** Sends the user's message (text or an uploaded image) to user_id; answers it as stored. */
    fun chatSend(call: Call): Reply = withUser(call) { user ->
        val other = partner(call) ?: return@withUser fail(422, "user_id")
        val text = call.str("message").orEmpty()
        val img = call.str("img").orEmpty()
        if (text.isBlank() && img.isBlank()) return@withUser fail(422, "消息不能为空")
        val store = store(call.state)
        val m = synchronized(store) { Chat(store.nextChat++, user.id, other, text, img, ZbRoutes.now()).also { store.chats += it } }
        ok(array(listOf(chatJson(call, user, m))))
    }

    // ---- attention and fans ----

    /** What the follow button of the platform's user and employer pages does: [followerId] follows [followedId]. */
    @JvmStatic
    fun follow(state: ServerState, followerId: Long, followedId: Long) {
        val store = store(state)
        synchronized(store) { store.follows += followerId to followedId }
    }

    /** Whom the user follows, or (fans) who follows the user, the newest first. */
    fun follows(call: Call, fans: Boolean): Reply = withUser(call) { user ->
        val all = store(call.state).follows.filter { (if (fans) it.second else it.first) == user.id }.reversed()
        pageOf(call, all) { person(call, if (fans) it.first else it.second) }
    }

    // ---- reports ----

    /** Reports user_id (a task's employer, or a chat partner): {reason, img: [paths], user_id, type, task_id}; answers its id. */
    fun submitReport(call: Call): Reply = withUser(call) { user ->
        val against = call.str("user_id")?.toLongOrNull() ?: return@withUser fail(422, "举报对象不存在")
        val reason = call.str("reason").orEmpty()
        if (reason.isBlank()) return@withUser fail(422, "请选择原因")
        val images = call.body.getAsJsonArray("img")?.map { it.asString } ?: emptyList()
        val store = store(call.state)
        val report = synchronized(store) {
            Report((store.nextReport++).toString(), user.id, against, call.str("task_id").orEmpty(), reason, images, ZbRoutes.now())
                .also { store.reports += it }
        }
        ok(obj("id" to report.id))
    }

    /** The service desk's reply to report [reportId]. */
    @JvmStatic
    fun replyReport(state: ServerState, reportId: String, content: String) {
        store(state).reports.first { it.id == reportId }.replies += ZbRoutes.now() to content
    }

    /** The reports the user made (Zb_MyReportDetailData), or (against) those made against the user, newest first. */
    fun reports(call: Call, against: Boolean): Reply = withUser(call) { user ->
        val all = store(call.state).reports.filter { (if (against) it.against else it.from) == user.id }.reversed()
        if (against) seen(call, user, "reported", all.size) else seen(call, user, "report", all.sumOf { it.replies.size })
        pageOf(call, all) { r ->
            if (against) obj("apply_time" to time(r.createdAt), "reason" to r.reason, "punish" to "", "forbidden" to "", "user" to person(call, r.from))
            else obj("id" to r.id, "apply_time" to time(r.createdAt), "cheater" to person(call, r.against),
                "status_str" to if (r.replies.isEmpty()) "处理中" else "已回复")
        }
    }

    /** A report the user made or that was made against them: its reason, pictures and the replies. */
    fun reportDetail(call: Call): Reply = withUser(call) { user ->
        val r = store(call.state).reports.firstOrNull { it.id == call.path.substringAfterLast('/') && (it.from == user.id || it.against == user.id) }
            ?: return@withUser fail(404, "举报不存在")
        ok(obj(
            "apply_time" to time(r.createdAt), "reason" to r.reason, "head_img" to person(call, r.from).get("head_img").asString,
            "reason_img" to array(r.images.map { com.google.gson.JsonPrimitive(it) }),
            "replay" to array(r.replies.map { (at, text) -> obj("content" to text, "head_img" to "", "time" to time(at)) }),
        ))
    }

    /**
     * The complaint center's red dots (ZbTaskRedDotNewData): a list with entries the user has not seen
     * (report counts the replies to the user's reports), and the order states as the order tabs count them.
     */
    fun redDot(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val zb = ZbRoutes.store(call.state)
        val orders = zb.orders.filter { it.userId == user.id }
        fun unseen(key: String, count: Int) = count > (store.seen[user.id to key] ?: 0)
        ok(obj(
            "report" to unseen("report", store.reports.filter { it.from == user.id }.sumOf { it.replies.size }),
            "reported" to unseen("reported", store.reports.count { it.against == user.id }),
            "systemInfo" to unseen("systemInfo", orders.count { it.status == ZbRoutes.DONE || it.status == ZbRoutes.REJECTED }),
            "proclamation" to unseen("proclamation", call.state.data.array("zb_notices").size()),
            "unpass" to orders.any { it.status == ZbRoutes.REJECTED },
            "complete" to orders.any { it.status == ZbRoutes.DONE },
            "appeal" to zb.appeals.count { it.order.userId == user.id },
        ))
    }

    // ---- appeals ----

    private fun appealOf(call: Call, user: ServerState.User, orderId: String) =
        ZbRoutes.store(call.state).appeals.lastOrNull { it.order.id == orderId && it.order.userId == user.id }

    /**
     * The appeal of the user's order (its id last in the path; Zb_ApplyDetailsData): open (status "0",
     * which may be withdrawn) with its reason as the history; in its chat the user, the task's employer
     * and the service.
     */
    fun appealStatus(call: Call): Reply = withUser(call) { user ->
        val appeal = appealOf(call, user, call.path.substringAfterLast('/')) ?: return@withUser fail(404, "申诉不存在")
        val employer = ZbRoutes.task(call, appeal.order.taskId)?.get("employer_id")?.asString?.toLongOrNull()
        ok(obj(
            "appeal_id" to appeal.id, "status" to "0", "last_time" to 0,
            "chat_users" to array(listOfNotNull(person(call, user.id), employer?.let { person(call, it) }, obj("id" to "0", "name" to "官方客服", "head_img" to ""))),
            "history" to array(listOf(obj(
                "content" to appeal.reason, "created_at" to time(appeal.createdAt), "name" to user.nickname, "head_img" to user.headimgurl,
                "img" to array(appeal.images.map { com.google.gson.JsonPrimitive(it) }), "status_str" to "发起申诉", "user_type" to 1,
            ))),
        ))
    }

    /** Withdraws the user's appeal (its id last in the path): it leaves the appeal lists. */
    fun withdrawAppeal(call: Call): Reply = withUser(call) { user ->
        val zb = ZbRoutes.store(call.state)
        val removed = synchronized(zb) { zb.appeals.removeIf { it.id == call.path.substringAfterLast('/') && it.order.userId == user.id } }
        if (removed) ok(null) else fail(404, "申诉不存在")
    }

    /** The appeals against the user's tasks (the employer's side; Zb_AppealedData), newest first. */
    fun appealedList(call: Call): Reply = withUser(call) { user ->
        val all = ZbRoutes.store(call.state).appeals
            .filter { ZbRoutes.task(call, it.order.taskId)?.get("employer_id")?.asString == user.id.toString() }.reversed()
        pageOf(call, all) { a ->
            obj("id" to a.id, "taskId" to a.order.taskId, "created_at" to time(a.createdAt), "status" to 0, "tip" to a.reason, "user" to person(call, a.order.userId))
        }
    }

    // ---- VIP and device information ----

    /** The VIP page of the share: the user, a member while a paid VIP order exists (as /api/vip/info), the data file's VIP rule. */
    fun sendVipInfo(call: Call): Reply = withUser(call) { user ->
        val rule = settings(call).getAsJsonObject("vip_rule")
        val member = ZbRoutes.store(call.state).vipOrders.any { it.userId == user.id && it.paid }
        ok(obj(
            "id" to user.id.toString(), "name" to user.nickname, "head_img" to user.headimgurl, "is_vip" to if (member) "1" else "0",
            "can_buy" to !member, "alipay_open" to 1, "wechat_open" to 1, "real_price" to rule.get("real_price").asString,
            "explain" to rule.get("explain").asString, "expire_time" to "",
            "has_vip_info" to obj("name" to if (member) rule.get("name").asString else "", "expire_time" to ""),
            "power" to JsonArray(), "vips" to array(listOf(rule)),
        ))
    }

    /** The trial VIP a share gives: once a user, for the data file's trial_vip_seconds; answers the seconds it lasts. */
    fun receiveVip(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        if (store.trialVip.containsKey(user.id)) return@withUser fail(409, "已领取过体验会员")
        val end = ZbRoutes.now() + settings(call).get("trial_vip_seconds").asLong
        store.trialVip[user.id] = end
        ok(obj("expire_time" to end - ZbRoutes.now()))
    }

    /** Keeps the device information (system_info) sent for the user's ASO task (its id last in the path). */
    fun systemInfo(call: Call): Reply = withUser(call) { user ->
        store(call.state).systemInfo[user.id to call.path.substringAfterLast('/')] = call.str("system_info").orEmpty()
        ok(null)
    }
}
