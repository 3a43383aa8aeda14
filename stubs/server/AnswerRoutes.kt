// Stands in for the app's backend server: the answer page's questions (/answer/detail) from the
// "answer_questions" of stubs/server/data.json, each user going through them in turn, and the
// pass-level pre-award (/answer/preAward): the coins a pass-level answer would pay, not yet paid.
package zaltavia.server

import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus
import zaltavia.server.BackendServer.withUser
import java.util.WeakHashMap

object AnswerRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/answer/detail" to ::detail,
        "/answer/preAward" to ::preAward,
    )

    /** Per server state, how many questions each user has been given. */
    private val asked = WeakHashMap<ServerState, HashMap<Long, Int>>()

    /** The user's next question: question, two options, the right one (1 or 2), its type and pass-level flag. */
    fun detail(call: Call): Reply = withUser(call) { user ->
        val questions = call.state.data.array("answer_questions")
        val n = synchronized(asked) {
            val counts = asked.getOrPut(call.state) { HashMap() }
            (counts[user.id] ?: 0).also { counts[user.id] = it + 1 }
        }
        okBus(if (questions.size() == 0) JsonObject() else questions[n % questions.size()].asJsonObject)
    }

    /** What a pass-level answer would pay the user: the coins of the "answer" award. */
    fun preAward(call: Call): Reply = withUser(call) { user ->
        okBus(JsonObject().apply {
            addProperty("amount", (call.state.data.awardCoins("answer") ?: 0).toString())
            addProperty("coin", user.coins.toString())
            addProperty("upgrade", false)
            addProperty("new_grade", "")
        })
    }
}
