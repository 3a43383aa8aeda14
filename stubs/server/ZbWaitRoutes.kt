// Stands in for the crowdsourcing host's (zhongbao.user.api.backend.example) count of what waits on the
// user (ZbMyWaitDisposeData), read by the crowdsourcing homes' badge and the pending page, from the
// platform's orders, appeals and chat kept by ZbRoutes.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.withUser

object ZbWaitRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/common/waitDo" to ::waitDo,
    )

    /**
     * userTaskTodo: the user's orders still to submit or rejected; employerTaskTodo: orders in review on
     * tasks the user published; reportAndAppeal: the user's appeals; myMessage: service messages the chat
     * has not handed yet; systemMessage: the user's orders the review has decided (done or rejected).
     */
    fun waitDo(call: Call): Reply = withUser(call) { user ->
        val store = ZbRoutes.store(call.state)
        synchronized(store) {
            val mine = store.orders.filter { it.userId == user.id }
            val employer = ZbStoreRoutes.employerId(call.state, user)
            val published = call.state.data.array("zb_tasks").map { it.asJsonObject }
                .filter { employer != null && it.get("employer_id")?.asString == employer }
                .map { it.get("id").asString }.toSet()
            val seen = store.delivered[user.id] ?: 0
            ok(JsonObject().apply {
                addProperty("userTaskTodo", mine.count { it.status == ZbRoutes.TAKEN || it.status == ZbRoutes.REJECTED })
                addProperty("employerTaskTodo", store.orders.count { it.taskId in published && it.status == ZbRoutes.IN_REVIEW })
                addProperty("reportAndAppeal", store.appeals.count { it.order.userId == user.id })
                addProperty("myMessage", store.messages.count { it.userId == user.id && it.fromService && it.id > seen })
                addProperty("systemMessage", mine.count { it.status == ZbRoutes.DONE || it.status == ZbRoutes.REJECTED })
            })
        }
    }
}
