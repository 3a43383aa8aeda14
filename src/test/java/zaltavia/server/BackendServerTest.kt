package zaltavia.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The backend stand-in's state rules, over HTTP as the app's clients reach it. */
class BackendServerTest {

    private val client = OkHttpClient()
    private lateinit var url: String

    @Before
    fun setUp() {
        url = BackendServer.start(ServerState(ServerData.load()))
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    private fun post(path: String, body: String, token: String? = null): Pair<Int, JsonObject> {
        val request = Request.Builder().url(url + path)
            .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body))
            .apply { if (token != null) header("token", token) }
            .build()
        client.newCall(request).execute().use { r ->
            return r.code() to JsonParser.parseString(r.body()!!.string()).asJsonObject
        }
    }

    private fun bus(reply: Pair<Int, JsonObject>): JsonObject = reply.second.getAsJsonObject("data").getAsJsonObject("busData")

    private fun login(unionid: String, nickname: String, device: String = "device-$unionid"): JsonObject =
        bus(post("/login", """{"openid":"o-$unionid","unionid":"$unionid","nickname":"$nickname","headimgurl":"","sex":1,"device_id":"$device"}"""))

    @Test
    fun loginCreatesUserAndToken() {
        val login = login("u1", "Ann")
        assertTrue(login.get("pass").asBoolean)
        val token = login.get("token").asString
        assertTrue(token.isNotEmpty())

        val info = bus(post("/user/baseInfo", "{}", token))
        assertEquals(login.getAsJsonObject("info").get("id").asLong, info.get("id").asLong)
        assertEquals("Ann", info.get("nickname").asString)
    }

    @Test
    fun awardRaisesBalanceOnce() {
        val token = login("u2", "Bo").get("token").asString
        val awardToken = bus(post("/skin/token", "{}", token)).get("token").asString
        val claim = """{"ad_type":"5","status":"1","extra_id":"","token":"${ServerState.awardProof(awardToken)}","is_double":0}"""

        val first = bus(post("/adAward/welfare", claim, token))
        val again = bus(post("/adAward/welfare", claim, token))

        assertEquals(0, first.get("coin_status").asInt)
        assertEquals(-3, again.get("coin_status").asInt)
        assertEquals(first.get("coin").asLong, bus(post("/user/baseInfo", "{}", token)).get("coin_balance").asLong)
    }

    @Test
    fun badTokenIsRefused() {
        login("u3", "Cy")
        assertEquals(401, post("/user/baseInfo", "{}", "not-a-session").first)
    }

    @Test
    fun deviceStaysWithFirstAccount() {
        login("u4", "Di", device = "shared")
        val second = login("u5", "Ed", device = "shared")
        assertFalse(second.get("pass").asBoolean)
        assertEquals("Di", second.getAsJsonObject("old_wechat").get("nickname").asString)
    }

    @Test
    fun signInPaysOncePerDay() {
        val token = login("u6", "Fa").get("token").asString
        assertEquals(1, bus(post("/skin/sign/get", "{}", token)).get("coin_status").asInt)
        assertEquals(-3, bus(post("/skin/sign/get", "{}", token)).get("coin_status").asInt)
    }

    @Test
    fun mokuListPagesByPageSize() {
        val tasks = ServerData.load().array("tasks").size()
        val last = (tasks + 1) / 2
        client.newCall(Request.Builder().url("$url/moku/taskList?page=$last&pageSize=2&appId=1&userId=7").get().build()).execute().use { r ->
            val body = JsonParser.parseString(r.body()!!.string()).asJsonObject
            assertEquals(last, body.get("page").asInt)
            assertEquals(last, body.get("totalPage").asInt)
            assertEquals(tasks - (last - 1) * 2, body.getAsJsonArray("list").size())
        }
    }
}
