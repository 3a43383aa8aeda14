// Stands in for the crowdsourcing task platform of app.task.api.ApiConfig (the com.yj.zbsdk screens):
// task lists and details from the "zb_tasks" of stubs/server/data.json, taking a task (an order of the
// user, with a time limit to submit), submitting its steps, the user's orders by status, a rejected
// order's details, appeals of rejected orders, and the submit reminder. The user is the one whose
// session token (from the zb login, /api/user/login) comes as the "authorization" header. The app's own calls to the platform
// (CommonService/AppApi on the zhongbao host: the user's account and VIP) name the user by that token
// or by app_user_id. The employer's review of a submitted order is [review], which the platform's
// employer side would do.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.raw
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

object ZbRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/api/zb/task/list" to ::taskList,
        "/task/hasTaskCanDo" to ::hasTaskCanDo,
        "/api/task/tabs" to ::tabs,
        "/api/user/task/red_dot" to ::orderRedDot,
        "/api/zb/task/detail/" to { c -> details(c, byOrder = false) },
        "/api/zb/task/status_detail/" to { c -> details(c, byOrder = true) },
        "/api/task/paid_detail/" to { c -> details(c, byOrder = false) },
        "/api/task/tips" to ::reminder,
        "/api/task/unfinished" to ::reminder,
        "/api/task/apply/" to ::apply,
        "/api/task/submit" to ::submit,
        "/api/user/task/list" to ::myOrders,
        "/api/task/reject_detail/" to ::rejectDetail,
        "/api/appeal/submit" to ::submitAppeal,
        "/api/appeal/submit_details" to ::submitDetails,
        "/api/appeal/list" to ::appealList,
        "/api/vip/info" to ::vipInfo,
        "/api/vip/order" to ::vipOrder,
        "/user/vip_info" to ::userVipInfo,
        "/user/info" to ::userInfo,
        "/api/chat/official/history" to ::chatHistory,
        "/api/chat/official/send" to ::chatSend,
        "/api/chat/official/new_question" to ::chatNew,
        "/api/chat/official/common_question" to ::chatCommon,
    )

    /** Order states, as the orders screen's tabs name them. */
    const val TAKEN = "1"
    const val IN_REVIEW = "2"
    const val REJECTED = "3"
    const val DONE = "4"

    private val statusNames = mapOf(TAKEN to "待提交", IN_REVIEW to "审核中", REJECTED to "未通过", DONE to "已完成")

    class Order(val id: String, val userId: Long, val taskId: String, val createdAt: Long, val deadline: Long) {
        var status: String = TAKEN
        /** The submitted steps: step type and number to the answer (image path or typed text). */
        val answers = LinkedHashMap<String, String>()
        var auditEnd: Long = 0
        var reason: String = ""
        /** What befell the order, oldest first: when, what (TAKE, SUBMIT or the review's outcome) and the reason given. */
        val history = ArrayList<Triple<Long, String, String>>()
    }

    internal const val TAKE = "领取任务"
    internal const val SUBMIT = "提交任务"

    /** A VIP order: paid only when the payment is confirmed (the pay stand-ins never confirm one). */
    class VipOrder(val id: String, val userId: Long, val vipId: String, val amount: String, val payType: Int) {
        var paid: Boolean = false
    }

    class Appeal(val id: String, val order: Order, val reason: String, val images: List<String>, val createdAt: Long)

    /** What the platform keeps for one server state: orders, appeals and the tasks' remaining places. */
    class Store {
        var nextOrder = 7001L
        var nextAppeal = 8001L
        val orders = ArrayList<Order>()
        val appeals = ArrayList<Appeal>()
        val taken = HashMap<String, Int>()
        var nextVipOrder = 9001L
        val vipOrders = ArrayList<VipOrder>()
        var nextMessage = 1L
        val messages = ArrayList<Message>()
        /** Per user, the last message id the chat screen has been handed. */
        val delivered = HashMap<Long, Long>()
        /** The users who asked for a person (the 转人工 form): only they can type in the official chat. */
        val toPerson = HashSet<Long>()
    }

    /** A message of the official chat: from the user, or from the service ([fromService]). */
    class Message(val id: Long, val userId: Long, val fromService: Boolean, val content: String, val img: String, val createdAt: Long)

    private val stores = WeakHashMap<ServerState, Store>()

    @JvmStatic
    @Synchronized
    fun store(state: ServerState): Store = stores.getOrPut(state) { Store() }

    internal fun now(): Long = System.currentTimeMillis() / 1000

    internal fun user(call: Call): ServerState.User? =
        call.state.userByToken(call.header("authorization")) ?: call.user

    private fun withUser(call: Call, block: (ServerState.User) -> Reply): Reply =
        user(call)?.let(block) ?: fail(401, "token invalid")

    private fun tasks(call: Call): List<JsonObject> = call.state.data.array("zb_tasks").map { it.asJsonObject }

    /** A task by id: a crowdsourcing task, or an app store (ASO) or CPA task of the data file's aso_tasks and cpa_tasks. */
    internal fun task(call: Call, id: String): JsonObject? =
        (tasks(call) + (call.state.data.array("aso_tasks") + call.state.data.array("cpa_tasks")).map { it.asJsonObject })
            .firstOrNull { it.get("id").asString == id }

    private fun settings(call: Call): JsonObject = call.state.data.obj("zb_settings")

    private fun lastSegment(call: Call): String = call.path.substringAfterLast('/')

    /** Places left: the data file's count less the orders taken. */
    private fun balance(call: Call, t: JsonObject): Int =
        t.get("balance_count").asString.toInt() - (store(call.state).taken[t.get("id").asString] ?: 0)

    /** The user's order of [taskId] that is still open (taken and within its time, or in review). */
    internal fun openOrder(call: Call, user: ServerState.User, taskId: String): Order? =
        store(call.state).orders.lastOrNull {
            it.userId == user.id && it.taskId == taskId &&
                ((it.status == TAKEN && it.deadline > now()) || it.status == IN_REVIEW)
        }

    private fun <T> page(call: Call, all: List<T>, size: Int = 10): Pair<List<T>, Int> {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val total = if (all.isEmpty()) 1 else (all.size + size - 1) / size
        return all.drop((page - 1) * size).take(size) to total
    }

    private fun array(items: List<JsonElement>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

    /** The task types of the data file's tasks, in order of first appearance; a tab's id is its place from 1. */
    private fun typeNames(call: Call): List<String> = tasks(call).map { it.get("type_name").asString }.distinct()

    /**
     * The task home's tabs (ZbTabsData): 0 for all tasks, then one per task type; the entry icons and
     * priority come from the data file's zb_tabs.
     */
    fun tabs(call: Call): Reply {
        val config = call.state.data.obj("zb_tabs")
        val tabs = JsonArray()
        (listOf("全部") + typeNames(call)).forEachIndexed { i, name ->
            tabs.add(JsonObject().apply { addProperty("id", i); addProperty("name", name) })
        }
        return ok(JsonObject().apply {
            addProperty("priority", config.get("priority")?.asInt ?: 0)
            add("entry1", config.getAsJsonObject("entry1") ?: JsonObject())
            add("entry2", config.getAsJsonObject("entry2") ?: JsonObject())
            add("tabs", tabs)
        })
    }

    /**
     * The order tabs' red dots (ZbTaskRedDotNewData): unpass when one of the user's orders was
     * rejected, complete when one is done, appeal the number of the user's appeals.
     */
    fun orderRedDot(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val mine = store.orders.filter { it.userId == user.id }
        ok(JsonObject().apply {
            addProperty("unpass", mine.any { it.status == REJECTED })
            addProperty("complete", mine.any { it.status == DONE })
            addProperty("appeal", store.appeals.count { it.order.userId == user.id })
        })
    }

    /**
     * Whether the user has a crowdsourcing task to do (YwHasTaskDoData.can): a task with places left
     * that the user holds no order of, other than a rejected one.
     */
    fun hasTaskCanDo(call: Call): Reply = withUser(call) { user ->
        val orders = store(call.state).orders
        val can = tasks(call).any { t ->
            balance(call, t) > 0 &&
                orders.none { it.userId == user.id && it.taskId == t.get("id").asString && it.status != REJECTED }
        }
        ok(JsonObject().apply { addProperty("can", can) })
    }

    /** The task list: {currentPage, totalPage, data: [ZbTaskInfoData]}; keywords filter the titles. */
    fun taskList(call: Call): Reply {
        val user = user(call)
        val keywords = call.str("keywords").orEmpty()
        // task_type_id: a tab of tabs(); 0 or none lists every type.
        val type = call.int("task_type_id")?.takeIf { it > 0 }?.let { typeNames(call).getOrNull(it - 1) ?: "" }
        val all = tasks(call).filter { keywords.isEmpty() || it.get("title").asString.contains(keywords) }
            .filter { type == null || it.get("type_name").asString == type }
        val (items, total) = page(call, all)
        return ok(JsonObject().apply {
            addProperty("currentPage", call.int("page") ?: 1)
            addProperty("totalPage", total)
            add("data", array(items.map { t ->
                JsonObject().apply {
                    for (key in listOf("id", "title", "head_img", "type_name", "app_name", "duration", "vip_price", "is_coin")) add(key, t.get(key))
                    addProperty("no_vip_price", t.get("price").asString)
                    addProperty("balance_count", balance(call, t).toString())
                    addProperty("type", 1)
                    addProperty("task_type", "zb")
                    addProperty("is_vip", user != null && isVip(call.state, user))
                    addProperty("employer_is_vip", false)
                    addProperty("is_doing", user != null && openOrder(call, user, t.get("id").asString) != null)
                }
            }))
        })
    }

    /**
     * A task's details with its steps. By task id the state is the user's open order of it ("1" taken,
     * with the seconds left to submit) or "5" (not taken); by order id (the orders screen) it is that
     * order's state, with the answers it was submitted with.
     */
    fun details(call: Call, byOrder: Boolean): Reply {
        val user = user(call)
        val id = lastSegment(call)
        val order = if (byOrder) store(call.state).orders.firstOrNull { it.id == id && it.userId == user?.id } else user?.let { openOrder(call, it, id) }
        if (byOrder && order == null) return fail(404, "order not found")
        val t = task(call, order?.taskId ?: id) ?: return fail(404, "task not found")
        return ok(JsonObject().apply {
            for (key in listOf("id", "task_no", "title", "head_img", "app_name", "vip_price", "is_coin", "employer_id", "employer_name", "detail")) add(key, t.get(key))
            addProperty("price", t.get("price").asString)
            addProperty("no_vip_price", t.get("price").asString)
            addProperty("more_price", "%.2f".format(t.get("vip_price").asString.toDouble() - t.get("price").asString.toDouble()))
            addProperty("balance_count", balance(call, t).toString())
            add("task_type_info", JsonObject().apply { addProperty("name", t.get("type_name").asString) })
            add("new_duration", JsonObject().apply {
                addProperty("first_commit", t.get("duration").asString)
                addProperty("avg_auth", "1小时")
                addProperty("pass_rate", "90%")
            })
            addProperty("appeal_count", store(call.state).appeals.count { it.order.taskId == t.get("id").asString }.toString())
            addProperty("device_str", "安卓")
            addProperty("is_vip", user != null && isVip(call.state, user))
            addProperty("employer_is_vip", false)
            addProperty("user_id", user?.id?.toString() ?: "")
            addProperty("user_name", user?.nickname ?: "")
            addProperty("user_head_img", user?.headimgurl ?: "")
            add("discuss", JsonArray())
            add("task_steps", t.get("task_steps"))
            add("validate_steps", array(t.getAsJsonArray("validate_steps").map { s ->
                s.asJsonObject.deepCopy().apply {
                    addProperty("user_content", order?.answers?.get(stepKey(this)) ?: "")
                }
            }))
            if (order == null) {
                addProperty("apply_task_status", "5")
                addProperty("user_task_id", "")
            } else {
                val expired = order.status == TAKEN && order.deadline <= now()
                addProperty("apply_task_status", order.status)
                addProperty("status_str", if (expired) "已超时" else statusNames[order.status])
                addProperty("count_down", if (order.status == TAKEN) (order.deadline - now()).coerceAtLeast(0) else 0)
                addProperty("user_task_id", order.id)
            }
        })
    }

    private fun stepKey(step: JsonObject): String = step.get("id").asString + "/" + step.get("step").asString

    /** The submit reminder: whether the user holds a taken order still within its time, and which. */
    fun reminder(call: Call): Reply {
        val user = user(call)
        val order = user?.let { u ->
            store(call.state).orders.lastOrNull { it.userId == u.id && it.status == TAKEN && it.deadline > now() }
        }
        val t = order?.let { task(call, it.taskId) }
        return ok(JsonObject().apply {
            addProperty("has", order != null)
            addProperty("count_down", order?.let { it.deadline - now() } ?: 0)
            addProperty("task_id", order?.taskId ?: "")
            addProperty("id", order?.id ?: "")
            addProperty("price", t?.get("price")?.asString ?: "")
            addProperty("is_coin", t?.get("is_coin")?.asInt ?: 0)
        })
    }

    /** Takes a task: an order with the data file's time to submit; refused when already held or none is left. */
    fun apply(call: Call): Reply = withUser(call) { user ->
        val t = task(call, lastSegment(call)) ?: return@withUser fail(404, "task not found")
        val taskId = t.get("id").asString
        if (openOrder(call, user, taskId) != null) return@withUser fail(409, "您已报名该任务")
        if (balance(call, t) <= 0) return@withUser fail(422, "任务名额已满")
        val store = store(call.state)
        val seconds = settings(call).get("submit_seconds").asLong
        val order = synchronized(store) {
            Order((store.nextOrder++).toString(), user.id, taskId, now(), now() + seconds).also {
                store.orders += it
                it.history += Triple(it.createdAt, TAKE, "")
                store.taken[taskId] = (store.taken[taskId] ?: 0) + 1
            }
        }
        // A task page opened from a cash packet (type > 0) sends the packet's type: the order becomes its task.
        call.int("type")?.takeIf { it > 0 }?.let { KeepRoutes.bindCardTask(call.state, user, it, order.id) }
        ok(JsonObject().apply {
            addProperty("id", order.id)
            addProperty("validate_time", "${seconds / 60}分钟")
        })
    }

    /**
     * Submits an order's steps: {user_task_id, content: [{id, text, content, desc}], type}. Every step the
     * task asks for needs an answer (the typed text of an input step, id 2, comes as desc; an image as
     * content). A taken order within its time, or a rejected one, goes to review; the answer is when the
     * review ends (seconds since 1970).
     */
    fun submit(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val order = store.orders.firstOrNull { it.id == call.str("user_task_id") && it.userId == user.id }
            ?: return@withUser fail(404, "order not found")
        val open = (order.status == TAKEN && order.deadline > now()) || order.status == REJECTED
        if (!open) return@withUser fail(409, "订单当前不能提交")
        val sent = call.body.getAsJsonArray("content")?.map { it.asJsonObject } ?: emptyList()
        val t = task(call, order.taskId) ?: return@withUser fail(404, "task not found")
        val answers = LinkedHashMap<String, String>()
        for ((index, step) in t.getAsJsonArray("validate_steps").map { it.asJsonObject }.withIndex()) {
            val type = step.get("id").asInt
            val answer = sent.getOrNull(index)?.takeIf { it.get("id")?.asInt == type }
                ?.let { (if (type == 2) it.get("desc") else it.get("content"))?.asString }
            if (answer.isNullOrBlank()) return@withUser fail(422, "请完成步骤" + step.get("step").asString)
            answers[stepKey(step)] = answer
        }
        order.answers.clear()
        order.answers.putAll(answers)
        order.status = IN_REVIEW
        order.history += Triple(now(), SUBMIT, "")
        order.auditEnd = now() + settings(call).get("audit_seconds").asLong
        ok(com.google.gson.JsonPrimitive(order.auditEnd.toString()))
    }

    /**
     * The employer's review of an order in review: passed (done) or rejected with [reason]. A passed
     * order pays its worker the task's price (vip_price to a VIP member), in coins when is_coin is 1.
     */
    @JvmStatic
    fun review(state: ServerState, orderId: String, pass: Boolean, reason: String): Boolean {
        val order = store(state).orders.firstOrNull { it.id == orderId && it.status == IN_REVIEW } ?: return false
        order.status = if (pass) DONE else REJECTED
        if (pass) KeepRoutes.cardTaskDone(state, order)
        order.reason = reason
        order.history += Triple(now(), if (pass) "审核通过" else "审核未通过", reason)
        val worker = state.userById(order.userId)
        val t = (state.data.array("zb_tasks") + state.data.array("aso_tasks") + state.data.array("cpa_tasks"))
            .map { it.asJsonObject }.firstOrNull { it.get("id").asString == order.taskId }
        if (pass && worker != null && t != null) {
            val price = java.math.BigDecimal(t.get(if (isVip(state, worker)) "vip_price" else "price").asString)
            val coin = t.get("is_coin")?.asInt == 1
            state.completeTask(worker, "zb_order:${order.id}", if (coin) 0 else price.movePointRight(2).toLong(), if (coin) price.toLong() else 0)
        }
        return true
    }

    private fun time(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(seconds * 1000))

    /** The user's orders, newest first, of one state ("-1" or none: all): {currentPage, totalPage, data: [ZbMyTaskData]}. */
    fun myOrders(call: Call): Reply = withUser(call) { user ->
        val status = call.str("status").orEmpty()
        val all = store(call.state).orders.filter { it.userId == user.id && (status.isEmpty() || status == "-1" || it.status == status) }.reversed()
        val (items, total) = page(call, all)
        ok(JsonObject().apply {
            addProperty("currentPage", call.int("page") ?: 1)
            addProperty("totalPage", total)
            add("data", array(items.map { o ->
                val t = task(call, o.taskId) ?: JsonObject()
                JsonObject().apply {
                    addProperty("id", o.id)
                    addProperty("task_id", o.taskId)
                    addProperty("created_at", time(o.createdAt))
                    addProperty("head_img", t.get("head_img")?.asString ?: "")
                    addProperty("is_coin", t.get("is_coin")?.asString ?: "0")
                    addProperty("status", o.status)
                    addProperty("status_str", statusNames[o.status])
                    addProperty("task_kind", "1")
                    addProperty("task_type_name", t.get("type_name")?.asString ?: "")
                    addProperty("tip", if (o.status == REJECTED) o.reason else "")
                    addProperty("user_amount", t.get("price")?.asString ?: "")
                    add("task", JsonObject().apply {
                        addProperty("title", t.get("title")?.asString ?: "")
                        addProperty("app_name", t.get("app_name")?.asString ?: "")
                        addProperty("task_no", t.get("task_no")?.asString ?: "")
                    })
                }
            }))
        })
    }

    /**
     * A rejected order of the user (its id last in the path; Zb_RejectDetailsData): its task and employer,
     * what the user submitted (an image step's path as content; a typed step's label as content, the
     * answer as desc; a CPA task's answers are not steps of this kind), how often, whether an appeal
     * of it is open (doing) and its history, newest first.
     */
    fun rejectDetail(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val order = store.orders.firstOrNull { it.id == lastSegment(call) && it.userId == user.id } ?: return@withUser fail(404, "order not found")
        val t = task(call, order.taskId) ?: return@withUser fail(404, "task not found")
        val commits = order.history.filter { it.second == SUBMIT }
        ok(JsonObject().apply {
            addProperty("user_task_id", order.id)
            addProperty("status", order.status.toInt())
            addProperty("commit_count", commits.size)
            addProperty("last_commit_time", commits.lastOrNull()?.let { time(it.first) } ?: "")
            addProperty("doing", store.appeals.any { it.order === order })
            addProperty("user_name", user.nickname)
            addProperty("user_head_img", user.headimgurl)
            addProperty("employ_id", t.get("employer_id")?.asString ?: "")
            addProperty("employ_name", t.get("employer_name")?.asString ?: "")
            addProperty("employ_head_img", t.get("head_img")?.asString ?: "")
            addProperty("task_id", order.taskId)
            addProperty("task_title", t.get("title")?.asString ?: "")
            addProperty("task_type_name", t.get("type_name")?.asString ?: "")
            addProperty("task_app_name", t.get("app_name")?.asString ?: "")
            addProperty("user_amount", t.get("price")?.asString ?: "")
            addProperty("is_coin", t.get("is_coin")?.asInt ?: 0)
            add("user_commit_content", array(t.getAsJsonArray("validate_steps").map { it.asJsonObject }.filter { it.has("id") }.mapNotNull { s ->
                val answer = order.answers[stepKey(s)] ?: return@mapNotNull null
                val typed = s.get("id").asInt == 2
                JsonObject().apply {
                    addProperty("id", s.get("id").asInt)
                    addProperty("content", if (typed) s.get("content").asString else answer)
                    addProperty("desc", if (typed) answer else s.get("desc").asString)
                }
            }))
            add("history", array(order.history.reversed().map { (at, what, reason) ->
                JsonObject().apply {
                    addProperty("created_at", time(at))
                    addProperty("status_str", what)
                    addProperty("reason", reason)
                }
            }))
        })
    }

    /** Appeals a rejected order of the user: {reason, reason_img, user_task_id}; one open appeal an order. */
    fun submitAppeal(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val order = store.orders.firstOrNull { it.id == call.str("user_task_id") && it.userId == user.id }
            ?: return@withUser fail(404, "order not found")
        if (order.status != REJECTED) return@withUser fail(422, "只有未通过的订单可以申诉")
        if (store.appeals.any { it.order === order }) return@withUser fail(409, "该订单已在申诉中")
        val reason = call.str("reason").orEmpty()
        if (reason.isBlank()) return@withUser fail(422, "请填写申诉理由")
        val images = call.body.getAsJsonArray("reason_img")?.map { it.asString } ?: emptyList()
        val appeal = synchronized(store) { Appeal((store.nextAppeal++).toString(), order, reason, images, now()).also { store.appeals += it } }
        ok(JsonObject().apply { addProperty("appeal_id", appeal.id) })
    }

    /** The user's appeals, newest first; task_no narrows them to one task: {currentPage, totalPage, data: [Zb_AppealData]}. */
    fun appealList(call: Call): Reply = withUser(call) { user ->
        val taskNo = call.str("task_no").orEmpty()
        val all = store(call.state).appeals.filter { a ->
            a.order.userId == user.id && (taskNo.isEmpty() || task(call, a.order.taskId)?.get("task_no")?.asString == taskNo)
        }.reversed()
        val (items, total) = page(call, all)
        raw(BackendServer.envelope(200, "success", JsonObject()).apply {
            addProperty("currentPage", call.int("page") ?: 1)
            addProperty("totalPage", total)
            add("data", array(items.map { a ->
                val t = task(call, a.order.taskId) ?: JsonObject()
                JsonObject().apply {
                    addProperty("id", a.id)
                    addProperty("task_id", a.order.taskId)
                    addProperty("user_task_id", a.order.id)
                    addProperty("created_at", time(a.createdAt))
                    addProperty("status", 0)
                    addProperty("tip", a.reason)
                    addProperty("is_coin", t.get("is_coin")?.asInt ?: 0)
                    addProperty("task_title", t.get("title")?.asString ?: "")
                    addProperty("task_task_no", t.get("task_no")?.asString ?: "")
                    addProperty("user_amount", t.get("price")?.asString ?: "")
                    addProperty("users_employer_head_img", t.get("head_img")?.asString ?: "")
                    add("task_task_type", JsonObject().apply { addProperty("name", t.get("type_name")?.asString ?: "") })
                }
            }))
        })
    }

    /** The user's VIP: a member while a paid VIP order exists; the data file's VIP rule and the pay methods. */
    fun vipInfo(call: Call): Reply = withUser(call) { user ->
        val member = isVip(call.state, user)
        ok(JsonObject().apply {
            addProperty("id", user.id.toString())
            addProperty("name", user.nickname)
            addProperty("head_img", user.headimgurl)
            addProperty("is_vip", if (member) "1" else "0")
            addProperty("can_buy", !member)
            addProperty("alipay_open", 1)
            addProperty("wechat_open", 1)
            add("vip_rule", settings(call).getAsJsonObject("vip_rule"))
            add("has_vip_info", JsonObject().apply {
                addProperty("name", if (member) settings(call).getAsJsonObject("vip_rule").get("name").asString else "")
                addProperty("expire_time", "")
            })
            add("try_vip", JsonObject().apply {
                val trialEnd = ZbApiRoutes.store(call.state).trialVip[user.id]?.takeIf { it > now() }
                addProperty("type", if (trialEnd != null) 1 else 0)
                addProperty("expire_time", trialEnd?.let { it - now() } ?: 0)
            })
        })
    }

    /** The user of the request: the session token's, else the app user the body names (app_user_id). */
    private fun appUser(call: Call): ServerState.User? =
        user(call) ?: call.str("app_user_id", "user_id")?.toLongOrNull()?.let { id -> synchronized(call.state) { call.state.userById(id) } }

    /** Whether [user] is a VIP member: a paid VIP order of the user exists (is_vip of every task answer). */
    @JvmStatic
    fun isVip(state: ServerState, user: ServerState.User): Boolean =
        store(state).vipOrders.any { it.userId == user.id && it.paid }

    private fun isMember(call: Call, user: ServerState.User): Boolean = isVip(call.state, user)

    /** Whether the app user is a VIP member ("1"/"0"), as ZbUserVipInfoData reads it. */
    fun userVipInfo(call: Call): Reply {
        val user = appUser(call) ?: return fail(401, "token invalid")
        return ok(JsonObject().apply { addProperty("is_user_vip", if (isMember(call, user)) "1" else "0") })
    }

    /** The app user's account on the platform: id, name, head image, VIP, coins and cash. */
    fun userInfo(call: Call): Reply {
        val user = appUser(call) ?: return fail(401, "token invalid")
        return ok(JsonObject().apply {
            addProperty("id", user.id.toString())
            addProperty("name", user.nickname)
            addProperty("head_img", user.headimgurl)
            addProperty("is_vip", if (isMember(call, user)) "1" else "0")
            addProperty("coin", user.coins)
            addProperty("money", ServerState.yuan(user.cashCents))
        })
    }

    /**
     * Creates an unpaid VIP order for the rule [vip_id] at its price; the answer carries what the pay
     * SDK needs (order_info) and when the VIP would end once paid.
     */
    fun vipOrder(call: Call): Reply = withUser(call) { user ->
        val rule = settings(call).getAsJsonObject("vip_rule")
        if (call.str("vip_id") != rule.get("id").asString) return@withUser fail(422, "会员类型不存在")
        if (call.str("amount") != rule.get("real_price").asString) return@withUser fail(422, "金额不符")
        val store = store(call.state)
        val order = synchronized(store) {
            VipOrder((store.nextVipOrder++).toString(), user.id, rule.get("id").asString, rule.get("real_price").asString, call.int("pay_type") ?: 0)
                .also { store.vipOrders += it }
        }
        ok(JsonObject().apply {
            addProperty("id", order.id)
            addProperty("order_info", "order_id=${order.id}&amount=${order.amount}")
            addProperty("expire_time", time(now() + 30L * 86400))
        })
    }

    internal fun messageJson(call: Call, user: ServerState.User, m: Message): JsonObject = JsonObject().apply {
        addProperty("id", m.id.toString())
        addProperty("content", m.content)
        addProperty("img", m.img)
        addProperty("created_at", time(m.createdAt))
        addProperty("admin_user_id", if (m.fromService) 1 else 0)
        add("user", JsonObject().apply {
            addProperty("id", if (m.fromService) "0" else user.id.toString())
            addProperty("name", if (m.fromService) "客服" else user.nickname)
            addProperty("head_img", if (m.fromService) "" else user.headimgurl)
        })
        add("video", JsonObject())
    }

    /** A page of the user's official chat, oldest first: 10 messages before message_id (the newest without one). */
    fun chatHistory(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val before = call.str("message_id")?.toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val mine = store.messages.filter { it.userId == user.id && it.id < before }
        val page = mine.takeLast(10)
        store.delivered[user.id] = maxOf(store.delivered[user.id] ?: 0, mine.lastOrNull()?.id ?: 0)
        ok(JsonObject().apply {
            addProperty("can_send", user.id in store.toPerson)
            addProperty("next_id", if (mine.size > page.size) page.first().id else 0)
            add("rows", array(page.map { messageJson(call, user, it) }))
        })
    }

    /** Sends the user's message (text or an uploaded image) and answers it with the message as stored. */
    fun chatSend(call: Call): Reply = withUser(call) { user ->
        val text = call.str("message").orEmpty()
        val img = call.str("img").orEmpty()
        if (text.isBlank() && img.isBlank()) return@withUser fail(422, "消息不能为空")
        val store = store(call.state)
        val m = synchronized(store) { Message(store.nextMessage++, user.id, false, text, img, now()).also { store.messages += it } }
        store.delivered[user.id] = maxOf(store.delivered[user.id] ?: 0, m.id)
        ok(array(listOf(messageJson(call, user, m))))
    }

    /**
     * The 转人工 form (ZB_ArtificialMiddleActivity): {message, imgs, video}. Its text and pictures go into the
     * official chat as the user's messages, and from then on the user can type there.
     */
    fun submitDetails(call: Call): Reply = withUser(call) { user ->
        val text = call.str("message").orEmpty()
        val imgs = call.body.getAsJsonArray("imgs")?.map { it.asString } ?: emptyList()
        if (text.isBlank()) return@withUser fail(422, "请描述您的问题")
        val store = store(call.state)
        synchronized(store) {
            (listOf(text to "") + imgs.map { "" to it }).forEach { (t, img) ->
                store.messages += Message(store.nextMessage++, user.id, false, t, img, now()).also { store.delivered[user.id] = it.id }
            }
            store.toPerson += user.id
        }
        ok(JsonObject())
    }

    /** The service's messages the chat screen has not been handed yet. */
    fun chatNew(call: Call): Reply = withUser(call) { user ->
        val store = store(call.state)
        val seen = store.delivered[user.id] ?: 0
        val fresh = store.messages.filter { it.userId == user.id && it.id > seen }
        fresh.lastOrNull()?.let { store.delivered[user.id] = it.id }
        ok(array(fresh.map { messageJson(call, user, it) }))
    }

    /** The common-question card: the data file's question groups ("zb_questions"). */
    fun chatCommon(call: Call): Reply = withUser(call) { _ ->
        ok(JsonObject().apply {
            addProperty("head_img", "")
            add("qas", call.state.data.array("zb_questions"))
        })
    }

    /** A reply of the service to [userId]'s official chat, as the service desk would write it. */
    @JvmStatic
    fun serviceReply(state: ServerState, userId: Long, content: String) {
        val store = store(state)
        synchronized(store) { store.messages += Message(store.nextMessage++, userId, true, content, "", now()) }
    }
}
