/*
 * Starts product "109", taps the fourth child of the core main tab bar, and then looks up the one
 * E_C_MineFragment. The expected nickname and id are read back from BackendServer.state for the
 * token that TokenManager holds. The assertions therefore follow whichever user that is, instead
 * of fixed values.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_e_commerce.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The e-commerce product's mine tab shows the logged-in user the stand-in knows. */
@RunWith(RobolectricTestRunner::class)
class E_C_MineFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun mineTabShowsTheUser() {
        val main = ContentProduct.start("109")
        // getChildAt(3) is the fourth tab; the fragment is looked up only after this click and the
        // following looper drain.
        main.findViewById<ViewGroup>(com.zaltavia.core.main.R.id.main_tab_bar).getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<E_C_MineFragment>().single()
        val name = mine.requireView().findViewById<TextView>(R.id.tv_name)
        // The name is filled asynchronously, so the test waits for the text before comparing.
        ContentProduct.idleUntil { name.text.isNotEmpty() }

        val user = BackendServer.state.userByToken(TokenManager.getToken())!!
        assertEquals(user.nickname, name.text.toString())
        // The id line is a literal prefix followed by the user's id; for example, id 7 gives the
        // prefix followed by 7.
        assertEquals("ID：${user.id}", mine.requireView().findViewById<TextView>(R.id.tv_id).text.toString())
        // With a known user, the info block is shown and the login prompt is gone.
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.ll_info).visibility)
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.tv_login).visibility)
    }
}
