package app.route

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.module_lorrorix.OperationDoublePackageKeepActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.KeepRoutes
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import zaltavia.server.ZbRoutes
import java.time.LocalDate

/** The cash home, opened through its route provider, shows what the stand-in computed for the user and the dialog its status names. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    /** The cash home of a user who has seen its guide, so each load's status opens its dialog at once. */
    private fun openHome() {
        SPUtils.getInstance().put("key_yw_guide_show", true)
        StandIn.host(OperationHomeFragmentRoute().createFragment())
    }

    /** The dialogs are objects' fields: a dialog an earlier test's home left showing is not this home's. */
    @Before
    fun dropEarlierDialogs() {
        OperationNewerDialog.dialog = null
        OperationTomorrowCashDialog.dialog = null
        OperationCompleteTaskDialog.dialog = null
        OperationDoubleCardAwardDialog.dialog = null
        OperationDoubleCardDialog.dialog = null
        OperationDoubleCardResultDialog.dialog = null
        OperationCashPackageNewDialog.dialog = null
        OperationGetTaskIngDialog.dialog = null
    }

    /**
     * The lambda is reread on each pass because the field stays null until the load's answer sets
     * it; the wait ends once that dialog is non-null and showing.
     */
    private fun shown(dialog: () -> androidx.appcompat.app.AppCompatDialog?) = idleUntil { dialog()?.isShowing == true }

    /** The app's own cash request: its answer, or null when the stand-in refuses it. */
    private fun <T> call(params: Any?, request: CommonService.(String, RequestBody) -> io.reactivex.Observable<T>): T? {
        // getParams builds the JSON body. The first argument is the MD5 of the body followed by
        // its length; for example, a 10-character body is hashed as the body plus 10.
        val body = RetrofitManager.getInstance().getParams(params)
        val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        return runCatching {
            service.request(MD5Coder.encode(body + body.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)).blockingFirst()
        }.getOrNull()
    }

    @Test
    fun aNewUserEndsTheGuideWithItsTwoControls() {
        StandIn.login("o-guide", "u-guide", "guide")
        val fragment = StandIn.host(OperationHomeFragmentRoute().createFragment())
        val know = { fragment.requireActivity().findViewById<ViewGroup?>(R.id.fl_know) }
        val word = { (know()!!.getChildAt(0) as TextView).text.toString() }

        // The guide's control is looked up in the activity's view tree, not the fragment's. Its
        // text changes after the first click, and the second click removes it.
        assertTrue(idleUntil { know() != null })
        assertEquals("下一步", word())
        know()!!.performClick()
        assertEquals("我知道了", word())
        know()!!.performClick()
        assertEquals(null, know())
    }

    @Test
    fun cashHomeShowsTheUsersProfitAndBalance() {
        // 235 cents earned from one task shows as +2.35 in both the balance and today's amount.
        BackendServer.state.completeTask(StandIn.login("o-cash", "u-cash", "cash"), "cash:test", 235)
        val fragment = StandIn.host(OperationHomeFragmentRoute().createFragment())

        val balance = { fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.toString() }
        idleUntil { balance().isNotEmpty() }
        assertEquals("+2.35", balance())
        assertEquals("+2.35", fragment.requireView().findViewById<TextView>(R.id.tv_today_amount).text.toString())
    }

    @Test
    fun aNewUserTakesTheNewUserCashAndTheNextLoadOffersTheDoubleCard() {
        val user = StandIn.login("o-newer", "u-newer", "newer")
        StandIn.rewardVideoCode("csj-1")
        openHome()
        assertTrue(shown { OperationNewerDialog.dialog })
        // Idles for the given time on a condition that never holds, so any payout the load might
        // make has its chance to happen; the cash must still be 0.
        idleUntil(2_000) { false }
        assertEquals(0L, user.cashCents)

        OperationNewerDialog.dialog!!.findViewById<View>(R.id.btn_acquire)!!.performClick()
        // Acquiring pays 30 cents, after which the tomorrow-cash dialog opens showing 0.50.
        assertTrue(idleUntil { user.cashCents == 30L })
        assertTrue(shown { OperationTomorrowCashDialog.dialog })
        assertEquals("0.50", OperationTomorrowCashDialog.dialog!!.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
    }

    @Test
    fun preTasksPayOnceTheirNeedIsMetAndThenTheHomeShowsAllDone() {
        val user = StandIn.login("o-pre", "u-pre", "pre")
        BackendServer.state.completeTask(user, "cash:1", 30)
        val preTask = { id: Int -> call(mapOf("id" to id, "is_double" to false)) { s, b -> getCompletePreTask(s, b) } }
        // Watching 3 videos (award orders of type 2) meets task 2; task 3 asks for 5 finished task-wall tasks.
        assertEquals(null, preTask(2))
        repeat(3) { call(mapOf("type" to 2)) { s, b -> createAwardOrder(s, b) } }
        assertEquals("0.50", preTask(2)!!.data.busData.amount)
        assertEquals(null, preTask(3))
        (1..5).forEach { BackendServer.state.completeTask(user, "task:$it", 0) }
        assertEquals("1.00", preTask(3)!!.data.busData.amount)
        // 30 cents from the first completed task, plus 50 and 100 from the two pre tasks, makes
        // 180.
        assertEquals(180L, user.cashCents)

        openHome()
        assertTrue(shown { OperationCompleteTaskDialog.dialog })
    }

    @Test
    fun theDoubleCardPaysOnlyOnceItsTaskIsDone() {
        val user = StandIn.login("o-card", "u-card", "card")
        BackendServer.state.completeTask(user, "cash:1", 30)
        // The big-by-video request is refused while the card's task is not yet done.
        assertEquals(null, call(null) { s, b -> getBigByVideo(s, b) })
        // The user took a task from the card's task page (its apply names the card's type); the employer passes it.
        val order = ZbRoutes.Order("card-1", user.id, "1", 0, 0).apply { status = ZbRoutes.IN_REVIEW }
        ZbRoutes.store(BackendServer.state).orders += order
        KeepRoutes.bindCardTask(BackendServer.state, user, KeepRoutes.DOUBLE_CARD_TYPE, order.id)
        // review returns true when it passes the order that was in review.
        assertTrue(ZbRoutes.review(BackendServer.state, order.id, true, ""))

        openHome()
        assertTrue(shown { OperationDoubleCardAwardDialog.dialog })
        OperationDoubleCardAwardDialog.dialog!!.findViewById<View>(R.id.btn_acquire)!!.performClick()
        // StandIn.nextStarted gives the intent the award dialog started, so the keep activity is
        // built from it by hand.
        val keep = Robolectric.buildActivity(OperationDoublePackageKeepActivity::class.java, StandIn.nextStarted()).setup().get()
        keep.findViewById<View>(R.id.fl_acquire).performClick()
        // The 30 cents already held plus 30 from the card makes 60, and tomorrow's amount grows to
        // 80 cents.
        assertTrue(idleUntil { user.cashCents == 60L })
        assertEquals(80L, user.tomorrowCents)
    }

    @Test
    fun theDoubleCardOnceGotIsNotOfferedAgain() {
        val user = StandIn.login("o-got", "u-got", "got")
        BackendServer.state.completeTask(user, "cash:1", 30)
        StandIn.rewardVideoCode("csj-1")
        openHome()
        assertTrue(shown { OperationTomorrowCashDialog.dialog })
        // btn_big on the tomorrow-cash dialog leads to the double card dialog.
        OperationTomorrowCashDialog.dialog!!.findViewById<View>(R.id.btn_big)!!.performClick()
        assertTrue(shown { OperationDoubleCardDialog.dialog })
        OperationDoubleCardDialog.dialog!!.findViewById<View>(R.id.btn_acquire)!!.performClick()
        assertTrue(shown { OperationDoubleCardResultDialog.dialog })
        // The card's answer reloads the index; that load must not offer the card again.
        idleUntil(2_000) { false }
        assertFalse(OperationTomorrowCashDialog.dialog!!.isShowing)
        assertTrue(OperationDoubleCardResultDialog.dialog!!.isShowing)
    }

    @Test
    fun tomorrowsCashArrivesTheNextDayAndItsTaskPaysIt() {
        var day = LocalDate.now()
        BackendServer.stop()
        BackendServer.start(ServerState(ServerData.load(), today = { day }))
        val state = BackendServer.state
        val user = StandIn.login("o-next", "u-next", "next")
        // the user id the login screen keeps, which the task-platform login sends
        TokenManager.saveUserID(user.id.toInt())
        state.completeTask(user, "cash:1", 30)
        // The double card's task passed and its cash was taken: tomorrow's amount grew to 0.80.
        val card = ZbRoutes.Order("card-2", user.id, "1", 0, 0).apply { status = ZbRoutes.IN_REVIEW }
        ZbRoutes.store(state).orders += card
        KeepRoutes.bindCardTask(state, user, KeepRoutes.DOUBLE_CARD_TYPE, card.id)
        ZbRoutes.review(state, card.id, true, "")
        call(null) { s, b -> getBigByVideo(s, b) }
        day = day.plusDays(1)

        openHome()
        assertTrue(shown { OperationCashPackageNewDialog.dialog })
        assertEquals("0.80", OperationCashPackageNewDialog.dialog!!.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
        // The packet's task, taken from its task page (its apply names type 1).
        val order = ZbRoutes.Order("next-1", user.id, "503", 0, 0)
        ZbRoutes.store(state).orders += order
        KeepRoutes.bindCardTask(state, user, KeepRoutes.TOMORROW_CASH_TYPE, order.id)
        OperationCashPackageNewDialog.dialog!!.findViewById<View>(R.id.btn_acquire)!!.performClick()
        assertTrue(shown { OperationGetTaskIngDialog.dialog })
        assertEquals("试玩小游戏", OperationGetTaskIngDialog.dialog!!.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        val cash = user.cashCents
        // The order enters review only now, so the payout is checked across the review call alone.
        order.status = ZbRoutes.IN_REVIEW
        assertTrue(ZbRoutes.review(state, order.id, true, ""))
        // Passing the packet's task pays the 80 cents of tomorrow's cash on top of what the user
        // already held.
        assertEquals(cash + 80, user.cashCents)
    }
}
