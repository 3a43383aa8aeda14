package com.zaltavia.module_lorrorix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.ServerState

/**
 * The GDT fast-award page: with the feed ad config cached it lists only the app ads of a batch,
 * once the award amount of rule "9" has come from the stand-in; without the config it shows the
 * empty state.
 */
@RunWith(RobolectricTestRunner::class)
class GdtFastAwardActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("gdt-fast-openid", "gdt-fast-unionid", "速", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun listsTheAppAdsOfTheBatchWithTheAwardAmount() {
        SPUtils.getInstance().put("ad_express_dialog_new", """{"styles":[{"style_id":"35","ads":[{"ad_id":"2","code":"gdt-feed"}]}]}""")
        val page = Robolectric.buildActivity(GdtFastAwardActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        ContentProduct.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // A batch of six alternates app and web ads; only the three app ads are listed.
        assertEquals(3, list.adapter!!.itemCount)
        assertNotEquals("0", SPUtils.getInstance().get("key_fast_award_amount1", "0"))
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_empty).visibility)
    }

    @Test
    fun withoutAdConfigTheEmptyStateShows() {
        val page = Robolectric.buildActivity(GdtFastAwardActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.recycler).visibility)
    }
}
