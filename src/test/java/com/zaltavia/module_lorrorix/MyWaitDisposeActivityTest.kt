/*
 * Checks the crowdsourcing pending page against orders made through ZbSession. The first case has
 * one user apply for task 502, then waits for tv_my_order to show one pending order. It then
 * submits that order and uses pause then resume to make the page count again until the text reads
 * as none. The second case has a worker apply and submit, and makes a second login an employer who
 * sees one review. Passing the review through ZbRoutes.review pays the worker the task's price as
 * a single record, and a pause and resume then clears the review count.
 */
package com.zaltavia.module_lorrorix

import android.widget.TextView
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.AwardRoutes
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes
import zaltavia.server.ZbStoreRoutes

/**
 * The crowdsourcing pending page shows what waits on the user on the platform, and counts again
 * when the user comes back to it.
 */
@RunWith(RobolectricTestRunner::class)
class MyWaitDisposeActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheTakenOrderAndCountsAgainOnReturn() {
        val login = BackendServer.state.login("o-wait", "u-wait", "待处理", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        // The same login token is saved as both the app token and the ZB token.
        TokenManager.saveZBToken(login.token)
        // The order id is read from data.id of the apply reply; it is needed later to submit the
        // order.
        val order = JSONObject(ZbSession.call(login.token!!, "/api/task/apply/502")).getJSONObject("data").getString("id")

        val controller = Robolectric.buildActivity(MyWaitDisposeActivity::class.java).setup()
        val page = controller.get()
        val orders = { page.findViewById<TextView>(R.id.tv_my_order).text.toString() }
        // This waits only on the "你有" prefix; the full count is asserted next, with the text as
        // the failure message.
        ZbSession.idleUntil { orders().startsWith("你有") }
        assertTrue(orders(), orders().startsWith("你有1条待处理的接单"))
        assertTrue(page.findViewById<TextView>(R.id.tv_my_audit).text.toString().startsWith("你没有待处理的审核"))

        // The order is submitted elsewhere; back on the page the count is asked for again.
        val steps = org.json.JSONArray().put(JSONObject().put("id", 2).put("desc", "小众"))
        // The order is submitted through ZbSession rather than the page, so the page learns of it
        // only when it counts again.
        ZbSession.call(login.token!!, "/api/task/submit", JSONObject().put("user_task_id", order).put("content", steps).toString())
        // pause().resume() stands for leaving the page and coming back; the second count follows
        // this resume.
        controller.pause().resume()
        ZbSession.idleUntil { orders().startsWith("你没有") }
        assertTrue(orders(), orders().startsWith("你没有待处理的接单"))
    }

    @Test
    fun anEmployerSeesTheOrderToReviewAndAPassPaysTheWorker() {
        val worker = BackendServer.state.login("o-worker", "u-worker", "接单", "", 1, 1, null)
        val order = JSONObject(ZbSession.call(worker.token!!, "/api/task/apply/502")).getJSONObject("data").getString("id")
        val steps = org.json.JSONArray().put(JSONObject().put("id", 2).put("desc", "小众"))
        ZbSession.call(worker.token!!, "/api/task/submit", JSONObject().put("user_task_id", order).put("content", steps).toString())
        val employer = BackendServer.state.login("o-employer", "u-employer", "商家", "", 1, 1, null)
        // Only an employer login is expected to see the worker's submitted order in its review
        // count.
        ZbStoreRoutes.makeEmployer(BackendServer.state, employer.user!!, "9002")
        TokenManager.saveToken(employer.token)
        // Only the employer's tokens are saved, so the page counts from the employer's side.
        TokenManager.saveZBToken(employer.token)

        val controller = Robolectric.buildActivity(MyWaitDisposeActivity::class.java).setup()
        val audit = { controller.get().findViewById<TextView>(R.id.tv_my_audit).text.toString() }
        ZbSession.idleUntil { audit().startsWith("你有") }
        assertTrue(audit(), audit().startsWith("你有1条待处理的审核"))

        // The price is read from task 502 in the seeded zb_tasks, so the expected payout follows
        // the data instead of a fixed number.
        val price = BackendServer.state.data.array("zb_tasks").map { it.asJsonObject }.first { it.get("id").asString == "502" }.get("price").asString
        assertTrue(ZbRoutes.review(BackendServer.state, order, true, ""))
        assertEquals(AwardRoutes.cents(price), worker.user!!.cashCents)
        // single() also fails unless the pass produced exactly one record.
        assertEquals(AwardRoutes.cents(price), worker.user!!.records.single().delta)
        controller.pause().resume()
        ZbSession.idleUntil { audit().startsWith("你没有") }
        assertTrue(audit(), audit().startsWith("你没有待处理的审核"))
    }
}
