/*
 * Checks that the rank page hosted by SkinRank1Activity lists users by coins and shows the
 * logged-in user's place. Two users are created directly on BackendServer.state with 900 and 400
 * coins. The second user's token is saved, and the test reads both the fragment's own rank texts
 * and the first list row.
 */
package com.zaltavia.module_mine.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank1Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The skin mine page's rank page (its banner opens SkinRank1Activity): the stand-in's users by coins and the user's own place. */
@RunWith(RobolectricTestRunner::class)
class SkinRank1ActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun listsUsersByCoinsAndTheUsersPlace() {
        BackendServer.start()
        FreshApp.apply()
        val state = BackendServer.state
        val rich = state.login("rank-rich", "rank-rich-u", "大户", "", 1, 1, null).user!!
        state.addCoins(rich, 900)
        val login = state.login("rank-me", "rank-me-u", "排行者", "", 1, 1, null)
        state.addCoins(login.user!!, 400)
        TokenManager.saveToken(login.token)

        val activity = Robolectric.buildActivity(SkinRank1Activity::class.java).setup().get()
        // The fragment is looked up by its canonical class name, the tag it is expected to be
        // added under; the !! fails the test if it was added any other way.
        val page = activity.supportFragmentManager.findFragmentByTag(SkinRank1Fragment::class.java.canonicalName)!!
        // tv_my_rank fills only after the ranking response arrives, so the looper is run until it
        // has text.
        idleUntil { page.view?.findViewById<TextView>(R.id.tv_my_rank)?.text?.isNotEmpty() == true }

        val root = page.requireView()
        // The user with 400 coins sits behind the one with 900, giving place 2.
        assertEquals("第2名", root.findViewById<TextView>(R.id.tv_my_rank).text.toString())
        assertEquals("400", root.findViewById<TextView>(R.id.tv_my_coins).text.toString())
        val list = root.findViewById<RecyclerView>(R.id.recycler)
        // RecyclerView creates view holders only during layout, so without measuring and laying it
        // out at 1080 by 1920 the lookup below would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("大户", first.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("900", first.findViewById<TextView>(R.id.tv_coins).text.toString())
    }
}
