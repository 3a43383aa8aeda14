// Stands in for the task hosts the app calls: the third-party task walls (api.ads66.com Duoyou,
// h5.17xianwan.com Xianwan, yuwanapi.xinliangxiang.com Yuwan, api.aibianxian.net aiyingli, the Moku SDK's list,
// sdkgateway.guconggroup.com Mtzd, www.yapinweb.xyz search), the crowdsourcing host
// (zhongbao.user.api.backend.example) and the zb task SDK host of app.task.api.ApiConfig. Each lists the
// tasks of stubs/server/data.json in the shape its callers read; aiyingli keeps the task a token holds.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.raw

object TaskRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        // Duoyou (ads66) and the app's own copy of its list
        "/api/list" to ::duoyouList,
        "/api/recommends" to ::duoyouList,
        "/api/fast_earn" to ::duoyouList,
        "/dy/taskList" to ::duoyouList,
        "/api/attends" to { c -> duoyouMine(c, false) },
        "/api/awards" to { c -> duoyouMine(c, true) },
        // Xianwan
        "/adwall/api/quickEarnList" to ::xianwanList,
        "/try/API/try_api_list" to ::xianwanList,
        "/adwall/api/myActionAdList" to ::xianwanMine,
        // Yuwan
        "/v2/cpa-advert-list/index" to ::yuwanList,
        // aiyingli
        "/igame/api/v1.0/cpa/getLuaCInfo" to ::aylToken,
        "/igame/api/v1.0/cplApi/access" to ::aylToken,
        "/igame/api/v1.0/cpa/getList" to ::aylList,
        "/igame/api/v1.0/cpa/robTask" to ::aylRob,
        "/igame/api/v1.0/cpa/giveUpTask" to ::aylGiveUp,
        "/igame/h5/v1.51/cpa/getTaskAuditDetail" to ::aylRecords,
        // Moku (the stand-in com.fendasz.moku.planet.helper.ApiDataHelper)
        "/moku/taskList" to ::mokuList,
        // Mtzd
        "/api/gateway/getToken" to ::mtzdToken,
        "/order/api/order/general-order/apiOrderList" to ::mtzdOrders,
        // search tasks
        "/task/api/search" to ::searchTasks,
        // crowdsourcing
        "/task/up_list/v2" to ZbRoutes::taskList,
        "/task/dating_up_list/v2" to ZbRoutes::taskList,
        // zb task SDK (ApiConfig)
        "/api/cpa/task/list" to ::zbSdkCpaList,
        "/api/aso/task/list" to ::zbSdkList,
        "/api/task/list" to ::zbSdkList,
    )

    private fun tasks(call: Call): List<JsonObject> = call.state.data.array("tasks").map { it.asJsonObject }

    /** The caller a task-wall request names: the user id it sends, else the user of its session token. */
    private fun caller(call: Call): String? =
        call.str("user_id", "userid", "userId", "thirdUserId", "appsign", "target_id", "uid", "mediaUserId")?.takeIf { it.isNotEmpty() }
            ?: call.user?.id?.toString()

    private fun id(t: JsonObject): String = t.get("id").asString

    /** The last day of the caller's trial of task [t]: the data file's trial_days after the day it was taken up. */
    private fun stopDay(call: Call, t: JsonObject) =
        call.state.today().plusDays(call.state.data.root.get("trial_days").asLong - call.state.daysHeld(caller(call), id(t)))

    /** A task's state for the caller: 1 held, 2 finished, 0 neither. */
    private fun taskStatus(call: Call, t: JsonObject): Int {
        val who = caller(call)
        return when (id(t)) {
            in call.state.finishedTasks(who) -> 2
            in call.state.heldTasks(who) -> 1
            else -> 0
        }
    }

    /** The page of [all] the request asks for (page from 1, size or limit, 10 by default). */
    private fun <T> page(call: Call, all: List<T>): List<T> {
        val page = (call.int("page", "current") ?: 1).coerceAtLeast(1)
        val size = (call.int("size", "limit") ?: 10).coerceAtLeast(1)
        return all.drop((page - 1) * size).take(size)
    }

    private fun array(items: List<JsonObject>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

    /** Duoyou: {code, message, data: [DyTaskData.BusData]}; attending and status (1 held, 2 finished) are the caller's. */
    fun duoyouList(call: Call): Reply = duoyouReply(call, tasks(call))

    /** Duoyou's "my tasks" lists: the tasks the caller holds (attends) or finished (awards). */
    fun duoyouMine(call: Call, finished: Boolean): Reply {
        val who = caller(call)
        val ids = if (finished) call.state.finishedTasks(who) else call.state.heldTasks(who)
        return duoyouReply(call, tasks(call).filter { id(it) in ids })
    }

    private fun duoyouReply(call: Call, all: List<JsonObject>): Reply {
        val items = page(call, all).map { t ->
            JsonObject().apply {
                addProperty("id", t.get("id").asInt)
                addProperty("advert_id", t.get("id").asString)
                addProperty("title", t.get("title").asString)
                addProperty("product_icon", t.get("icon").asString)
                addProperty("package_name", t.get("package_name").asString)
                add("first_trial", JsonObject().apply { addProperty("member_income_desc", t.get("amount").asString) })
                addProperty("coin", t.get("coin").asLong)
                addProperty("end_time", stopDay(call, t).atTime(23, 59, 59).atZone(java.time.ZoneId.systemDefault()).toEpochSecond().toString())
                val status = taskStatus(call, t)
                addProperty("attending", if (status == 1) 1 else 0)
                addProperty("status", status)
            }
        }
        return raw(JsonObject().apply {
            addProperty("code", 0)
            addProperty("message", "success")
            add("data", array(items))
        })
    }

    /** Xianwan: {status, msg, list: [XwFaskTaskData.Items]}. */
    fun xianwanList(call: Call): Reply = xianwanReply(call, tasks(call))

    /** Xianwan's "my tasks": the tasks the caller (appsign, the user id) holds or finished. */
    fun xianwanMine(call: Call): Reply {
        val who = caller(call)
        val ids = call.state.heldTasks(who) + call.state.finishedTasks(who)
        return xianwanReply(call, tasks(call).filter { id(it) in ids })
    }

    private fun xianwanReply(call: Call, all: List<JsonObject>): Reply {
        val items = page(call, all).map { t ->
            JsonObject().apply {
                addProperty("adid", t.get("id").asString)
                addProperty("adnamecut", t.get("title").asString)
                addProperty("imgurl", t.get("icon").asString)
                addProperty("earnmoney", t.get("amount").asString)
                addProperty("showmoney", t.get("amount").asString)
                addProperty("stoptime", "${stopDay(call, t)} 23:59:59")
                addProperty("unit", "元")
                addProperty("issue", 1)
                addProperty("newAd", false)
                addProperty("playinfo", t.get("url").asString)
            }
        }
        return raw(JsonObject().apply {
            addProperty("status", 0)
            addProperty("msg", "success")
            add("list", array(items))
        })
    }

    /**
     * Yuwan: the envelope with data: [DemoTaskData]; isPlaying is 1 for the task the caller (mediaUserId) holds,
     * remainDay the data file's trial_days less the days since the caller took the task up.
     */
    fun yuwanList(call: Call): Reply = ok(array(page(call, tasks(call)).map { t ->
        JsonObject().apply {
            addProperty("id", t.get("id").asInt)
            addProperty("taskId", t.get("id").asInt)
            addProperty("isPlaying", if (taskStatus(call, t) == 1) 1 else 0)
            addProperty("title", t.get("title").asString)
            addProperty("subtitle", t.get("package_name").asString)
            addProperty("appIcon", t.get("icon").asString)
            addProperty("totalReward", t.get("amount").asString)
            addProperty("userCurrency", t.get("amount").asString)
            addProperty("currencyName", "元")
            addProperty("remainDay", (call.state.data.root.get("trial_days").asLong - call.state.daysHeld(caller(call), id(t))).coerceAtLeast(0))
        }
    }))

    // aiyingli: a token per caller, a task list, and at most one task held per token.

    /** A token for the caller (target_id or device_info of the form, else a new caller). */
    fun aylToken(call: Call): Reply = synchronized(call.state) {
        val aylTokens = call.state.partnerTokens
        val who = call.str("target_id", "device_info") ?: "anonymous-${aylTokens.size}"
        val token = aylTokens.getOrPut(who) { ServerState.sha256Hex("ayl|$who").substring(0, 32) }
        raw(JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "success")
            add("data", JsonObject().apply { addProperty("token", token) })
        })
    }

    private fun aylTask(t: JsonObject): JsonObject = JsonObject().apply {
        addProperty("orderId", t.get("id").asString)
        addProperty("taskId", t.get("id").asString)
        addProperty("task_id", t.get("id").asString)
        addProperty("taskType", t.get("type").asInt)
        addProperty("appName", t.get("title").asString)
        addProperty("appIcon", t.get("icon").asString)
        addProperty("price", t.get("amount").asString)
    }

    private fun aylReply(code: Int, msg: String, data: com.google.gson.JsonElement?): Reply = raw(JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        add("data", data)
    })

    private fun aylKnown(call: Call): String? = call.header("token")?.takeIf { it in call.state.partnerTokens.values }

    private fun params(call: Call): JsonObject = call.body.getAsJsonObject("params") ?: JsonObject()

    fun aylList(call: Call): Reply = synchronized(call.state) {
        aylKnown(call) ?: return aylReply(401, "token invalid", null)
        val p = params(call)
        val page = p.get("page")?.asInt ?: 1
        val limit = p.get("limit")?.asInt ?: 10
        aylReply(200, "success", array(tasks(call).drop((page - 1) * limit).take(limit).map(::aylTask)))
    }

    /** Robs a task: 200 with it, or 102 with the task the token already holds. */
    fun aylRob(call: Call): Reply = synchronized(call.state) {
        val aylHeld = call.state.partnerHeld
        val token = aylKnown(call) ?: return aylReply(401, "token invalid", null)
        val orderId = params(call).get("orderId")?.asString ?: return aylReply(422, "orderId required", null)
        val task = tasks(call).firstOrNull { it.get("id").asString == orderId } ?: return aylReply(404, "task not found", null)
        val held = aylHeld[token]
        if (held != null && held.get("orderId").asString != orderId) return aylReply(102, "task in progress", held)
        call.state.partnerTokens.entries.firstOrNull { it.value == token }?.let { call.state.holdTask(it.key, orderId) }
        aylReply(200, "success", aylTask(task).also { aylHeld[token] = it })
    }

    /** The audit records of the token's held task, paged: {code, busData: [AylRecordListData.BusData]}. */
    fun aylRecords(call: Call): Reply = synchronized(call.state) {
        val token = aylKnown(call) ?: return raw(JsonObject().apply { addProperty("code", 401) })
        val p = params(call)
        val page = p.get("page")?.asInt ?: 1
        val limit = p.get("limit")?.asInt ?: 10
        val records = listOfNotNull(call.state.partnerHeld[token]).drop((page - 1) * limit).take(limit).map { held ->
            JsonObject().apply {
                addProperty("appIcon", held.get("appIcon").asString)
                addProperty("appName", held.get("appName").asString)
                addProperty("tag", "审核中")
                addProperty("income", held.get("price").asString)
                addProperty("auditErrorMsg", "")
            }
        }
        raw(JsonObject().apply {
            addProperty("code", 200)
            add("busData", array(records))
        })
    }

    /** Gives up the held task named by taskId. */
    fun aylGiveUp(call: Call): Reply = synchronized(call.state) {
        val aylHeld = call.state.partnerHeld
        val token = aylKnown(call) ?: return aylReply(401, "token invalid", null)
        val taskId = params(call).get("taskId")?.asString
        val held = aylHeld[token]
        if (held == null || held.get("taskId").asString != taskId) return aylReply(404, "no such task", null)
        aylHeld.remove(token)
        call.state.partnerTokens.entries.firstOrNull { it.value == token }?.let { call.state.releaseTask(it.key, taskId!!) }
        aylReply(200, "success", null)
    }

    /**
     * Moku: {page, totalPage, list: [ClientSampleTaskData]} for page (from 1) of pageSize tasks (10 by default);
     * totalPage counts the pages of that size the task list fills; a task the caller holds carries
     * taskDataApplyRecord {status: 0}.
     */
    fun mokuList(call: Call): Reply {
        val all = tasks(call)
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val size = (call.int("pageSize") ?: 10).coerceAtLeast(1)
        val held = call.state.heldTasks(caller(call))
        val items = all.drop((page - 1) * size).take(size).map { t ->
            JsonObject().apply {
                addProperty("taskDataId", t.get("id").asInt)
                addProperty("taskType", t.get("type").asInt)
                addProperty("showName", t.get("title").asString)
                addProperty("showMoney", t.get("amount").asString)
                addProperty("icon", t.get("icon").asString)
                addProperty("cybermoneyName", "元")
                addProperty("surplusNum", call.state.remaining(id(t)))
                addProperty("classify", "cpa")
                addProperty("desc", t.get("package_name").asString)
                addProperty("cpl", false)
                addProperty("easy", false)
                if (id(t) in held) add("taskDataApplyRecord", JsonObject().apply { addProperty("status", 0) })
            }
        }
        return raw(JsonObject().apply {
            addProperty("page", page)
            addProperty("totalPage", (all.size + size - 1) / size)
            add("list", array(items))
        })
    }

    /** Mtzd: {result: token} for the user of thirdUserId. */
    fun mtzdToken(call: Call): Reply {
        val user = call.str("thirdUserId") ?: return BackendServer.fail(422, "thirdUserId required")
        return raw(JsonObject().apply {
            addProperty("code", 200)
            addProperty("result", ServerState.sha256Hex("mtzd|$user").substring(0, 32))
        })
    }

    /** Mtzd orders: {result: {orderList, applyOrder}}. */
    fun mtzdOrders(call: Call): Reply {
        val held = call.state.heldTasks(caller(call))
        val orders = tasks(call).map { t ->
            JsonObject().apply {
                addProperty("id", t.get("id").asString)
                addProperty("orderId", t.get("id").asString)
                addProperty("title", t.get("title").asString)
                addProperty("icon", t.get("icon").asString)
                addProperty("price", t.get("amount").asString)
                addProperty("ing", id(t) in held)
            }
        }
        return raw(JsonObject().apply {
            addProperty("code", 200)
            add("result", JsonObject().apply { add("orderList", array(orders)) })
        })
    }

    /** Search tasks (by the word sent as keyword or q): the envelope with data {records: [ZqlSearchData.Records]}. */
    fun searchTasks(call: Call): Reply {
        val word = call.str("keyword", "keywords", "title", "q") ?: ""
        val found = tasks(call).filter { word.isEmpty() || it.get("title").asString.contains(word, ignoreCase = true) }
        // orderBy "1" lists the best-paid tasks first
        val ordered = if (call.str("orderBy") == "1") found.sortedByDescending { it.get("amount").asDouble } else found
        val records = ordered.map { t ->
            JsonObject().apply {
                addProperty("id", id(t))
                addProperty("typeId", t.get("type").asInt)
                addProperty("title", t.get("title").asString)
                addProperty("userIco", t.get("icon").asString)
                // ZqlSearchData.Records.amount is in fen
                addProperty("amount", Math.round(t.get("amount").asDouble * 100).toString())
                addProperty("tagName", t.get("package_name").asString)
                addProperty("completeCount", call.state.finishedTasks(caller(call)).count { it == id(t) })
                addProperty("remainderCount", call.state.remaining(id(t)))
            }
        }
        return ok(JsonObject().apply { add("records", array(page(call, records))) })
    }

    /** Crowdsourcing tasks as ZbTaskInfoData.Data. */
    fun zbTasks(call: Call): JsonArray {
        // is_vip: whether the caller holds a paid crowdsourcing VIP order (picks vip_price over no_vip_price).
        val member = call.user?.let { ZbRoutes.isVip(call.state, it) } ?: false
        return array(page(call, tasks(call)).map { t ->
        JsonObject().apply {
            addProperty("id", t.get("id").asInt)
            addProperty("title", t.get("title").asString)
            addProperty("app_name", t.get("title").asString)
            addProperty("head_img", t.get("icon").asString)
            addProperty("vip_price", t.get("amount").asString)
            addProperty("no_vip_price", t.get("amount").asString)
            addProperty("is_vip", member)
            addProperty("employer_is_vip", t.get("employer_is_vip")?.asBoolean ?: false)
            addProperty("balance_count", call.state.remaining(id(t)))
            addProperty("duration", 30)
            addProperty("type_name", t.get("package_name").asString)
        }
    })
    }

    /** The zb SDK's CPA list: {code, msg, BusParam: [CpaTask]}. */
    fun zbSdkCpaList(call: Call): Reply = raw(BackendServer.envelope(200, "success", JsonObject()).apply {
        add("BusParam", array(tasks(call).map { t ->
            JsonObject().apply {
                addProperty("ID", t.get("id").asInt)
                addProperty("TaskName", t.get("title").asString)
                addProperty("TaskIcon", t.get("icon").asString)
                addProperty("PackageName", t.get("package_name").asString)
                addProperty("ShowPrice", t.get("amount").asString)
                addProperty("TaskType", t.get("type").asInt)
                addProperty("TaskIntroduce", t.get("title").asString)
                addProperty("TaskDuration", 30)
                addProperty("SurplusCount", call.state.remaining(id(t)))
                addProperty("IsUnderway", id(t) in call.state.heldTasks(caller(call)))
            }
        }))
    })

    /** The zb SDK's task lists: the envelope with data {list: [...], page}. */
    fun zbSdkList(call: Call): Reply = ok(JsonObject().apply {
        add("list", zbTasks(call))
        addProperty("page", call.int("page") ?: 1)
    })
}
