package com.zaltavia.module_mine.activity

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** The quiz fast-award page: the stand-in's award config fills its bubble grid with paid ad cells. */
@RunWith(RobolectricTestRunner::class)
class AnswerJszActivityTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-ajsz", "u-ajsz", "A", "", 1, 1, "device-ajsz")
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
    fun pageOpensWithPaidBubbleCells() {
        val activity = Robolectric.buildActivity(AnswerJszActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertTrue(grid.adapter!!.itemCount > 0)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val amount = grid.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString()
        assertTrue(amount, amount.matches(Regex("\\+[1-9][0-9]*")))
    }
}
