// Stands in for the app server's skin reward configuration (CommonService.getSkinRewardConfig): how a
// skin page's award is claimed, from the data file's "skin_reward_config" entry.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser

object SkinRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/skin/rewardConfig" to ::rewardConfig,
    )

    /**
     * SkinAwardConfigData: addition.type 1 when the award is claimed by watching a rewarded video, 0
     * when it is paid at once; show_ad whether the video and the coin dialog's ad are shown. A user
     * whose skin award is not due yet gets the same answer: the award request itself refuses it.
     */
    fun rewardConfig(call: Call): Reply = withUser(call) { _ ->
        val config = call.state.data.obj("skin_reward_config")
        okBus(JsonObject().apply {
            add("addition", JsonObject().apply { addProperty("type", config.get("type")?.asInt ?: 0) })
            addProperty("show_ad", config.get("show_ad")?.asBoolean ?: false)
        })
    }
}
