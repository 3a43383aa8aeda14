package com.zaltavia.module_mine.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The two fast-award pages on the skin bubble grid (the quiz page and the skin bubble page): the stand-in's
 * ad config fills each page's grid with paid ad cells.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class JszFastAwardPagesTest(private val page: Class<out Activity>) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun pages(): List<Array<Any>> = listOf(arrayOf(AnswerJszActivity::class.java), arrayOf(SkinBubbleJszActivity::class.java))
    }

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-jsz", "u-jsz", "J", "", 1, 1, "device-jsz")
        TokenManager.saveToken(login.token)
        // The ad config the app caches at start: the feed codes (style 40) of CSJ, GDT and Kuaishou.
        SPUtils.getInstance().put(
            "ad_express_dialog_new",
            """{"styles":[{"style_id":"40","ads":[{"ad_id":"1","code":"9101","remark":[]},{"ad_id":"2","code":"9102","remark":[]},{"ad_id":"5","code":"9105","remark":[]}]}]}"""
        )
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun pageOpensWithPaidAdCells() {
        val activity = Robolectric.buildActivity(page).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertTrue(grid.adapter!!.itemCount > 0)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val amount = grid.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString()
        assertTrue(amount, amount.matches(Regex("\\+[1-9][0-9]*")))
    }
}
