package app.route

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/**
 * The skin 2_2 home, opened through its route provider: the double card its centre button hands once the
 * pre-tasks are done (its menu and coin entry: OperationHomeSkinMenusTest, OperationHomeSkinCoinEntriesTest).
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin2_2FragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun theCentreButtonHandsTheDoubleCardOnceThePreTasksAreDone() {
        val user = StandIn.login("o-skin2-2", "u-skin2-2", "skin22")
        // the user id the login screen keeps, which the task-platform login sends
        TokenManager.saveUserID(user.id.toInt())
        val fragment = StandIn.host(OperationHomeSkin2_2FragmentRoute().createFragment())
        for (t in BackendServer.state.data.array("cash_tasks")) {
            BackendServer.state.completeTask(user, "cash:" + t.asJsonObject.get("id").asString, 0)
        }
        val card = BackendServer.state.data.obj("double_card").get("amount").asString
        idleUntil { fragment.requireView().findViewById<TextView>(R.id.tv3).text.isNotEmpty() }
        // a dialog left by an earlier test would pass for this one
        OperationDoubleCardResultSkinDialog.dialog = null
        fragment.requireView().findViewById<View>(R.id.svg).performClick()
        idleUntil { OperationDoubleCardResultSkinDialog.dialog?.isShowing == true }
        val dialog = OperationDoubleCardResultSkinDialog.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(card, dialog.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
    }
}
