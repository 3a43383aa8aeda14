// Stands in for the app server's Wi-Fi home calls: the Wi-Fi index (CommonService.getWifiIndex), whether
// the home shows its red-packet bubble and whether the user already took the first Wi-Fi withdrawal, and
// the Wi-Fi video reward (CommonService.getWifiVideo), from the data file's "wifi" entry.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object WifiRoutes {

    /** What the user's completed tasks record once a Wi-Fi video reward was paid. */
    private const val VIDEO_TASK = "wifi:video"

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/wifi/index" to ::index,
        "/wifi/video" to ::video,
    )

    /** WifiIndexData: the bubble as the data file sets it; hasWithdrawal once a Wi-Fi video reward was paid. */
    fun index(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply {
            addProperty("bubble_open", call.state.data.obj("wifi").get("bubble_open")?.asBoolean ?: false)
            addProperty("hasWithdrawal", VIDEO_TASK in user.completedTasks)
        })
    }

    /**
     * WifiVideoData: pays the data file's video coins when check is ecpm + user id + app id + 100 and
     * sign the MD5 of ecpm, user id, app id and user id written one after the other; else refused.
     */
    fun video(call: Call): Reply = withUser(call) { user ->
        val ecpm = call.int("ecpm") ?: 0
        val check = ecpm + user.id + user.appId + 100
        val sign = md5Hex("$ecpm${user.id}${user.appId}${user.id}")
        if (call.int("check")?.toLong() != check || call.str("sign") != sign) {
            return@withUser fail(400, "sign invalid")
        }
        val coins = call.state.data.obj("wifi").get("video_coins")?.asLong ?: 0
        call.state.addCoins(user, coins)
        synchronized(call.state) { user.completedTasks += VIDEO_TASK }
        okBus(JsonObject().apply { addProperty("coin", coins.toString()) })
    }

    private fun md5Hex(s: String): String =
        java.security.MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
