// Stands in for the app's backend servers: the start and login path of UserApi (login, loginByUnionId,
// getDeviceBindUser, appUpdate/V2 with ip_limit, config/app navigation, config/packages, config/general and earnCourse), the user's base
// info, the WeChat binding, invite codes (binding, upload, the bound inviter) and real-name answers, computed from the request and ServerState.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object AccountRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/login" to ::login,
        "/loginByUnionId" to ::loginByUnionId,
        "/getDeviceBindUser" to ::deviceBindUser,
        "/appUpdate/V2" to ::appUpdate,
        "/config/version" to ::appUpdate,
        "/config/app" to ::navigation,
        "/config/packages" to ::packages,
        "/config/general" to ::general,
        "/config/earnCourse" to ::earnCourse,
        "/config/skin/home" to ::skinHome,
        "/user/baseInfo" to ::baseInfo,
        "/user/logout" to ::logout,
        "/user/bindWechat" to ::bindWechat,
        "/invite/bindCode" to ::bindInviteCode,
        "/invite/bindCodeMdr" to ::bindInviteCode,
        "/invite/bindParent" to ::bindInviteCode,
        "/invite/uploadCode" to ::bindInviteCode,
        "/invite/content" to ::inviteContent,
        "/realName/market" to ::realName,
        "/realName/verify" to ::verifyRealName,
        "/realName/sendSms" to ::sendSms,
        "/api/user/login" to ::zbLogin,
        "/user/login" to ::zbLogin,
    )

    /** The device the request comes from: the body's device_id, oaid or deviceInfo. */
    private fun device(call: Call): String? = call.str("device_id", "oaid", "deviceInfo", "device_info")?.takeIf { it.isNotEmpty() }

    /** The user server's request signature (sign header): MD5 hex of the body followed by its length. */
    private fun signed(call: Call): Boolean {
        val expected = java.security.MessageDigest.getInstance("MD5")
            .digest((call.bodyText + call.bodyText.length).toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        return call.header("sign").equals(expected, ignoreCase = true)
    }

    private fun appId(call: Call): Int = call.int("app_id", "appId") ?: call.state.data.obj("app").get("app_id").asInt

    /** The user as LoginData.BusData.info and UserBaseInfoRsp.BusData read it. */
    fun userJson(user: ServerState.User, state: ServerState): JsonObject = JsonObject().apply {
        addProperty("id", user.id)
        addProperty("app_id", user.appId)
        addProperty("nickname", user.nickname)
        addProperty("headimgurl", user.headimgurl)
        addProperty("openid", user.openid)
        addProperty("union_id", user.unionid)
        addProperty("unionid", user.unionid)
        addProperty("sex", user.sex)
        addProperty("auth", user.auth)
        addProperty("reload", false)
        addProperty("coin_balance", user.coins)
        addProperty("coin", user.coins)
        addProperty("balance", ServerState.yuan(user.cashCents))
        addProperty("amount", ServerState.yuan(user.cashCents))
        addProperty("invite_code", user.inviteCode)
        addProperty("can_invite_code", user.parentInviteCode.isEmpty())
        addProperty("has_parent", user.parentInviteCode.isNotEmpty())
        addProperty("parent", user.parentInviteCode)
        // The mine pages hide the inviter row when parent_id is "0" and show invite_days + "天" otherwise.
        val parent = if (user.parentInviteCode.isEmpty()) null else state.userByInviteCode(user.parentInviteCode)
        addProperty("parent_id", parent?.id?.toString() ?: "0")
        addProperty("invite_days", user.parentBoundOn?.let { java.time.temporal.ChronoUnit.DAYS.between(it, state.today()) } ?: 0)
        addProperty("bsn", "%08d".format(user.id))
        addProperty("sign_days", state.signStreak(user))
    }

    /**
     * WeChat login: the account's user (created at its first login with the request's nickname, avatar
     * and sex) and a new session token; pass=false with the first account's nickname and avatar when
     * another account already logged in on this device. A request whose sign does not match its body is refused.
     */
    fun login(call: Call): Reply {
        if (!signed(call)) return fail(401, "bad sign")
        val openid = call.str("openid", "openId") ?: ""
        val unionid = call.str("unionid", "unionId", "union_id") ?: ""
        if (openid.isEmpty() && unionid.isEmpty()) return fail(422, "openid required")
        val result = call.state.login(
            openid, unionid,
            call.str("nickname", "name") ?: "",
            call.str("headimgurl", "avatar", "head_img", "profile_image_url") ?: "",
            call.int("sex", "gender") ?: 0,
            appId(call), device(call),
        )
        return loginReply(result, call.state)
    }

    /** Login with the unionid of an account that logged in before. */
    fun loginByUnionId(call: Call): Reply {
        if (!signed(call)) return fail(401, "bad sign")
        val unionid = call.str("unionid", "unionId", "union_id") ?: ""
        if (unionid.isEmpty()) return fail(422, "unionid required")
        val known = call.state.userByAccount(unionid) ?: return fail(404, "user not found")
        val result = call.state.login(known.openid, unionid, "", "", known.sex, known.appId, device(call))
        return loginReply(result, call.state)
    }

    private fun loginReply(result: ServerState.LoginResult, state: ServerState): Reply {
        val bus = JsonObject()
        val user = result.user
        if (user != null) {
            bus.addProperty("pass", true)
            bus.addProperty("token", result.token)
            bus.add("info", userJson(user, state))
            bus.add("old_wechat", JsonObject().apply { addProperty("nickname", ""); addProperty("headimgurl", "") })
        } else {
            val owner = result.boundTo!!
            bus.addProperty("pass", false)
            bus.addProperty("token", "")
            bus.add("info", JsonObject())
            bus.add("old_wechat", JsonObject().apply {
                addProperty("nickname", owner.nickname)
                addProperty("headimgurl", owner.headimgurl)
            })
        }
        return okBus(bus)
    }

    /**
     * The crowdsourcing login (CommonService.loginZb, JSON body with user_id) and the task SDK's login (zb host,
     * form body with userid): the app's logged-in user by its id gets a task-platform session token (token,
     * and info.id as LoginZbData reads it), which the callers then send with their requests.
     */
    fun zbLogin(call: Call): Reply {
        val user = call.str("userid", "user_id")?.toLongOrNull()?.let { call.state.userById(it) }
            ?: return fail(404, "user not found")
        return ok(JsonObject().apply {
            addProperty("token", call.state.openSession(user))
            addProperty("user_id", user.id.toString())
            add("info", JsonObject().apply {
                addProperty("id", user.id)
                addProperty("users_employer_id", ZbStoreRoutes.employerId(call.state, user)?.toIntOrNull() ?: 0)
            })
        })
    }

    /** Whether an account already logged in on the request's device, with its nickname and avatar. */
    fun deviceBindUser(call: Call): Reply {
        if (!signed(call)) return fail(401, "bad sign")
        val owner = call.state.deviceOwner(device(call))
        return okBus(JsonObject().apply {
            addProperty("has", owner != null)
            addProperty("nickname", owner?.nickname ?: "")
            addProperty("headimgurl", owner?.headimgurl ?: "")
        })
    }

    /**
     * Version check: the latest version from the data file, an update when the request's version code
     * is older, and ip_limit when the caller's address is in the data file's limited list.
     */
    fun appUpdate(call: Call): Reply {
        val app = call.state.data.obj("app")
        val latest = app.get("version_number").asInt
        val current = call.int("version_number", "version_code", "versionCode", "version") ?: latest
        val limited = call.state.data.array("ip_limited_addresses").any { it.asString == call.remote }
        return okBus(JsonObject().apply {
            addProperty("ip_limit", limited)
            addProperty("version_number", latest)
            addProperty("version", app.get("version").asString)
            addProperty("update_type", if (current < latest) app.get("update_type").asInt else 0)
            addProperty("content", if (current < latest) app.get("update_content").asString else "")
            addProperty("apk_url", if (current < latest) app.get("apk_url").asString else "")
        })
    }

    /** The tab bar: the data file's navigation items for the request's app id (else the default list). */
    fun navigation(call: Call): Reply {
        val nav = call.state.data.obj("navigation")
        val items = nav.getAsJsonArray(appId(call).toString()) ?: nav.getAsJsonArray("default")
        return okBus(JsonObject().apply { add("list", items) })
    }

    fun packages(call: Call): Reply =
        okBus(JsonObject().apply { add("packages", call.state.data.array("listed_packages")) })

    /** The general configuration (busData of getGeneralData): the data file's general settings. */
    fun general(call: Call): Reply = withUser(call) { _ -> okBus(call.state.data.obj("general")) }

    /** The earning course (EarnCourseConfigData): the course videos' addresses, in the order the screen shows them. */
    fun earnCourse(call: Call): Reply =
        okBus(JsonObject().apply { add("videos", call.state.data.array("earn_course_videos")) })

    fun baseInfo(call: Call): Reply = withUser(call) { user -> okBus(userJson(user, call.state)) }

    /** Ends the request's session; the user's base info comes back once more. */
    fun logout(call: Call): Reply = withUser(call) { user ->
        call.state.logout(call.header("token")!!)
        okBus(userJson(user, call.state))
    }

    /** The skin home's menu (rule_menu) for the request's zb_id, from the data file. */
    fun skinHome(call: Call): Reply {
        val id = call.str("zb_id", "id") ?: ""
        val home = call.state.data.obj("skin_home").getAsJsonObject(id) ?: JsonObject().apply { add("rule_menu", com.google.gson.JsonArray()) }
        return okBus(home)
    }

    /**
     * Binds the WeChat account of the request to the logged-in user. When that WeChat account already
     * belongs to another user, reload tells the app to drop its token and log in again.
     */
    fun bindWechat(call: Call): Reply = withUser(call) { user ->
        val unionid = call.str("unionid", "unionId", "union_id") ?: ""
        val openid = call.str("openid", "openId") ?: ""
        val other = call.state.userByAccount(unionid.ifEmpty { openid })
        val reload = other != null && other !== user
        if (!reload) synchronized(call.state) {
            call.str("nickname", "name")?.takeIf { it.isNotEmpty() }?.let { user.nickname = it }
            call.str("headimgurl", "avatar", "head_img")?.takeIf { it.isNotEmpty() }?.let { user.headimgurl = it }
        }
        okBus(userJson(user, call.state).apply { addProperty("reload", reload) })
    }

    /** Binds the inviter's code once; a user's own code or an unknown one is refused. */
    fun bindInviteCode(call: Call): Reply = withUser(call) { user ->
        val code = call.str("invite_code", "code", "inviteCode") ?: ""
        synchronized(call.state) { when {
            user.parentInviteCode.isNotEmpty() -> fail(409, "already bound")
            code.isEmpty() || code == user.inviteCode || call.state.userByInviteCode(code) == null -> fail(404, "invite code not found")
            else -> {
                user.parentInviteCode = code
                user.parentBoundOn = call.state.today()
                okBus(userJson(user, call.state))
            }
        } }
    }

    /** InvitationContentData: whether the user has bound an inviter's code, and that code. */
    fun inviteContent(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply {
            addProperty("has_parent", user.parentInviteCode.isNotEmpty())
            addProperty("parent", user.parentInviteCode)
        })
    }

    /**
     * The real-name SMS: for an 11-digit phone and an 18-character id number, a new 6-digit code is
     * kept for that phone and, as the SMS gateway stand-in, printed on the console.
     */
    fun sendSms(call: Call): Reply = withUser(call) { user ->
        val phone = call.str("phone") ?: ""
        val idCard = call.str("id_card") ?: ""
        if (!Regex("^\\d{11}$").matches(phone) || !Regex("^\\d{17}[\\dXx]$").matches(idCard)) return@withUser fail(422, "invalid phone or id")
        val code = "%06d".format(java.util.Random().nextInt(1_000_000))
        synchronized(call.state) { user.smsCodes[phone] = code }
        println("SMS to $phone: $code")
        ok(JsonObject())
    }

    /** Real-name with the SMS code: the code sent to the phone must match, then as [realName]. */
    fun verifyRealName(call: Call): Reply = withUser(call) { user ->
        val sent = synchronized(call.state) { user.smsCodes[call.str("phone") ?: ""] }
        if (sent == null || sent != call.str("sms_code")) fail(422, "invalid sms code") else realName(call)
    }

    /** Real-name: a name and an 18-character id number mark the user as authenticated (auth = 1). */
    fun realName(call: Call): Reply = withUser(call) { user ->
        val name = call.str("name", "real_name") ?: ""
        val idCard = call.str("id_card", "idcard", "card", "id_number") ?: ""
        if (name.isEmpty() || !Regex("^\\d{17}[\\dXx]$").matches(idCard)) return@withUser fail(422, "invalid id")
        synchronized(call.state) { user.auth = 1 }
        okBus(userJson(user, call.state))
    }

}
