package com.yj.zbsdk.module

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.module.zb.ZB_RewardListActivity
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

/** The weekly rank (ZbSdk.openRankCurrent) lists workers by what their passed orders earned; last week's reward is taken. */
@RunWith(RobolectricTestRunner::class)
class RankActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /** Takes [taskId], submits its one step and has the employer pass it; the worker's id. */
    private fun passed(token: String, taskId: String, step: JSONObject): Long {
        // The apply answer's data.id is the order id, which submit and review both key on.
        val order = JSONObject(ZbSession.call(token, "/api/task/apply/$taskId")).getJSONObject("data").getString("id")
        // The one step is sent as the content array, in the form the caller built it.
        ZbSession.call(token, "/api/task/submit", JSONObject().put("user_task_id", order).put("content", JSONArray().put(step)).toString())
        assertTrue(ZbRoutes.review(BackendServer.state, order, true, ""))
        return BackendServer.state.userByToken(token)!!.id
    }

    private fun openRank(): RankCurrentActivity {
        ZbSdk.getInstance().openRankCurrent()
        // ZbSession.started returns the activity that openRankCurrent started.
        return ZbSession.started(RankCurrentActivity::class.java)
    }

    @Test
    fun currentRankListsWorkersByWhatTheyEarned() {
        // The two workers pass different tasks; the one on 503 is expected to rank first below, so
        // its pass earned more.
        val small = passed(ZbSession.login("rank-a"), "502", JSONObject().put("id", 2).put("desc", "小众"))
        val big = passed(ZbSession.login("rank-b"), "503", JSONObject().put("id", 1).put("content", "upload/1_a.jpg"))
        val rank = openRank()
        // The rank loads asynchronously, so the wait is on the top row's id, which also checks the
        // order.
        assertTrue(ZbSession.idleUntil { rank.findViewById<TextView>(R.id.tv_id1).text == "ID: $big" })
        assertEquals("ID: $small", rank.findViewById<TextView>(R.id.tv_id2).text)
        assertEquals("50", rank.findViewById<TextView>(R.id.tv_award1).text)
    }

    @Test
    fun lastWeeksRewardIsTakenOnceAndListedInTheRewardList() {
        val user = BackendServer.state.userByToken(ZbSession.login())!!
        // This is an epoch second one hour after the start of last week's Monday in the system
        // zone. On a Wednesday, with(MONDAY) steps back two days and minusWeeks(1) seven more, so
        // the value falls at 01:00 nine days back.
        val lastWeek = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3600
        // Added straight into the store as done, bypassing apply, so last week has a result for
        // this user.
        ZbRoutes.store(BackendServer.state).orders += ZbRoutes.Order("7999", user.id, "502", lastWeek, lastWeek + 3600).apply { status = ZbRoutes.DONE }
        // The balance is read before claiming, so the check below isolates the claimed amount.
        val cash = user.cashCents

        openRank().findViewById<FrameLayout>(R.id.fl_last).let { last ->
            assertTrue(ZbSession.idleUntil { last.visibility == View.VISIBLE })
            last.performClick()
        }
        val rank = ZbSession.started(RankLastActivity::class.java)
        val list = rank.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { list.adapter!!.itemCount == 1 })
        // The rows' child views exist only after measure and layout, which findViewById on
        // iv_acquire needs.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewById<View>(R.id.iv_acquire).performClick()
        // Claiming adds exactly 5000 cents to the balance read before.
        assertTrue(ZbSession.idleUntil { user.cashCents == cash + 5000 })

        ZbSdk.getInstance().openRewardList()
        val rewards = ZbSession.started(ZB_RewardListActivity::class.java)
        // The claimed reward is expected to appear as the reward list's single item.
        assertTrue(ZbSession.idleUntil { rewards.adapter.items.size == 1 })
        assertEquals("奖励50元", rewards.adapter.items.single().text)
    }
}
