/*
 * Checks the steal-coin page against the pool BackendServer serves. StandIn.rule wraps each test,
 * and setUp logs a user in. The test waits for the first row to fill, clicks it, and waits until
 * the user has been paid and the row hidden. It then opens the page again to read the pool after
 * the steal.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The steal-coin page: the pool comes from the stand-in, and a steal moves the bubble award from the pool to the user. */
@RunWith(RobolectricTestRunner::class)
class StealCoinsActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("o-s", "u-s", "S", device = "device-s")
    }

    @Test
    fun stealPaysBubbleCoinsAndHidesTheRow() {
        val activity = Robolectric.buildActivity(StealCoinsActivity::class.java).setup().get()
        val coin1 = activity.findViewById<TextView>(R.id.tv_coin1)
        idleUntil { coin1.text.isNotEmpty() }
        // The first row is expected to show 120 as loaded from the server's pool.
        assertTrue(coin1.text.startsWith("120"))
        assertEquals("user1", activity.findViewById<TextView>(R.id.tv_name1).text.toString())

        val row = activity.findViewById<View>(R.id.ll1)
        row.performClick()
        // Both conditions are awaited because the payment and the hiding of the row need not land
        // in the same looper pass.
        idleUntil { user.coins > 0 && row.visibility == View.GONE }
        assertEquals(10L, user.coins)
        assertEquals(View.GONE, row.visibility)
        // AccountDialog3_2 holds a single dialog, so getDialog here returns the one this steal
        // showed, with the paid 10 shown as +10.
        assertEquals("+10", AccountDialog3_2.getDialog()!!.findViewById<TextView>(R.id.tv_coin)!!.text.toString())

        // The pool shows what is left: the richest player (user5, 300) lost the stolen coins.
        val again = Robolectric.buildActivity(StealCoinsActivity::class.java).setup().get()
        val coin5 = again.findViewById<TextView>(R.id.tv_coin5)
        idleUntil { coin5.text.isNotEmpty() }
        // The message argument prints the actual text if the prefix does not match.
        assertTrue(coin5.text.toString(), coin5.text.startsWith("290个"))
    }
}
