// Stands in for the app's backend servers: the task home of the search, trial-play and crowdsourcing tabs
// (indexV3: the three course videos, the user's WeChat openid, whether the user has withdrawn, the tab order) and
// the WeChat binding that home offers (queryBindWechat: the other accounts of an openid; bindWx: binds it),
// computed from the request and ServerState.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object TaskHomeRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/indexV3" to ::index,
        "/user/queryBindWechat" to ::queryBindWechat,
        "/user/bindWx" to ::bindWx,
    )

    /** The WeChat openid the user logged in with, else the one bound later through bindWx. */
    private fun openid(user: ServerState.User): String = user.openid.ifEmpty { user.boundOpenid }

    /** IndexV3Data for the user: course videos 1-3, openid, has_withdraw (any cash paid out) and the tab order. */
    fun index(call: Call): Reply = withUser(call) { user ->
        val videos = call.state.data.array("earn_course_videos")
        val hasWithdraw = synchronized(call.state) {
            user.records.any { it.kind == ServerState.Record.CASH && it.delta < 0 }
        }
        okBus(JsonObject().apply {
            for (i in 1..3) addProperty("new_user_video$i", if (videos.size() >= i) videos[i - 1].asString else "")
            addProperty("openid", openid(user))
            addProperty("has_withdraw", hasWithdraw)
            add("order", call.state.data.array("task_home_tabs"))
        })
    }

    /** CurBindInfoRsp: the accounts other than the caller's that the request's openid already belongs to. */
    fun queryBindWechat(call: Call): Reply = withUser(call) { user ->
        val openid = call.str("openid") ?: return@withUser fail(422, "openid required")
        val accounts = JsonArray()
        call.state.userByOpenid(openid)?.takeIf { it !== user }?.let { other ->
            accounts.add(JsonObject().apply {
                addProperty("id", other.id.toString())
                addProperty("nickname", other.nickname)
                addProperty("headimgurl", other.headimgurl)
            })
        }
        okBus(accounts)
    }

    /**
     * BindWxReq: binds the openid to the caller when user_id is the caller's own id; when user_id names the
     * account the openid already belongs to, that account stays as it is (the app logs in to it again).
     */
    fun bindWx(call: Call): Reply = withUser(call) { user ->
        val openid = call.str("openid") ?: return@withUser fail(422, "openid required")
        val target = call.str("user_id") ?: return@withUser fail(422, "user_id required")
        val owner = call.state.userByOpenid(openid)
        when {
            target == user.id.toString() -> {
                if (owner != null && owner !== user) return@withUser fail(409, "openid bound to another account")
                synchronized(call.state) {
                    user.boundOpenid = openid
                    call.str("nickname")?.takeIf { it.isNotEmpty() }?.let { user.nickname = it }
                    call.str("headimgurl")?.takeIf { it.isNotEmpty() }?.let { user.headimgurl = it }
                }
                ok(JsonObject())
            }
            owner != null && target == owner.id.toString() -> ok(JsonObject())
            else -> fail(403, "user_id does not match the openid")
        }
    }
}
