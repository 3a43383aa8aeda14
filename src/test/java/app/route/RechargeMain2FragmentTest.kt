package app.route

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The charging home, opened through its route provider: the coin pool the stand-in grows on open
 * is shown, and claiming it from the page pays those coins to the user on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeMain2FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsThePoolTheServerGrew() {
        StandIn.login("o-recharge2", "u-recharge2", "recharge2")

        val fragment = StandIn.host(RechargeMain2Fragment().createFragment())
        val pool = { fragment.requireView().findViewById<TextView>(R.id.tv_sum_coins).text.toString() }
        idleUntil { pool().isNotEmpty() }
        assertEquals("2", pool())
    }

    @Test
    fun claimingThePoolPaysTheUser() {
        val user = StandIn.login("o-recharge2b", "u-recharge2b", "recharge2b")
        val before = user.coins

        val fragment = StandIn.host(RechargeMain2Fragment().createFragment())
        idleUntil { fragment.requireView().findViewById<TextView>(R.id.tv_sum_coins).text.isNotEmpty() }
        // A new user is offered the new-user reward first; closing it leaves the page.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        fragment.requireView().findViewById<View>(R.id.fl_acquire_coins).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_double_acquire) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2", dialog.findViewById<TextView>(R.id.tv_amount).text.toString())

        dialog.findViewById<View>(R.id.tv_double_acquire).performClick()
        idleUntil { user.coins != before }
        assertEquals(before + 2, user.coins)
    }

    @Test
    fun theNewUserRewardEntryGoesOnceTheUserWithdrewIt() {
        val user = StandIn.login("o-recharge2c", "u-recharge2c", "recharge2c")
        fun entries(): Pair<Int, Int> {
            val view = StandIn.host(RechargeMain2Fragment().createFragment()).requireView()
            idleUntil { view.findViewById<TextView>(R.id.tv_sum_coins).text.isNotEmpty() }
            return view.findViewById<View>(R.id.iv_mdz).visibility to view.findViewById<View>(R.id.ll_withdraw).visibility
        }
        assertEquals(View.VISIBLE to View.VISIBLE, entries())

        // The user's cash went out by the new-user amount (0.30): a withdrawal of it.
        user.cashCents = 30
        user.cashCents = 0
        assertEquals(View.GONE to View.VISIBLE, entries())
    }
}
